/*
 * Stand-in for the maker's own Zhitou ad SDK, which is not public: only the members the ad module calls. No
 * key, no network: a splash load answers with a plain splash (a solid block with a title) that shows for 3 s
 * and is then skipped.
 */
package com.smart.sdk.zhitouadvertise;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The splash: a block with a title; shown, it reports the show, a tap is a click, after 3 s it is skipped. */
public class ZhitouSplashView extends android.widget.FrameLayout {
    private SplashViewListener listener;

    public ZhitouSplashView(android.content.Context c) {
        super(c);
        TextView title = new TextView(c);
        title.setText("直投广告");
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xef, 0x6c, 0x00));
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, 0);
            }
        });
    }

    public ZhitouSplashView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }

    public void setSplashViewListener(SplashViewListener listener) { this.listener = listener; }

    public void showSplashView(ViewGroup container) {
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ZhitouSplashAd.MAIN.post(() -> {
            if (listener != null) {
                listener.onAdShow(this, 0);
            }
        });
        ZhitouSplashAd.MAIN.postDelayed(() -> {
            if (listener != null) {
                listener.onAdSkip();
            }
        }, 3000);
    }

    public interface SplashViewListener {
        default void onAdClicked(View a0, int a1) {  }
        default void onAdShow(View a0, int a1) {  }
        default void onAdSkip() {  }
    }
}
