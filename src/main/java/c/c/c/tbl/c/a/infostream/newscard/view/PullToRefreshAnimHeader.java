/*
 * Animated pull-to-refresh header: a horizontal, centered row inflated from its own layout,
 * holding a Lottie animation view and a text label. NewsCardView uses it when the refresh header
 * style is 2. Showing makes it visible and calls t() on the animation view only when o() returns
 * false, and hiding makes it gone and calls h().
 */
package c.c.c.tbl.c.a.infostream.newscard.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.c.c.tbl.c.infostream.R;

import com.airbnb.lottie.LottieAnimationView;

public class PullToRefreshAnimHeader extends LinearLayout implements IPullToRefreshHeader {
    public LottieAnimationView animationView;
    public TextView textView;

    public PullToRefreshAnimHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x0d000000);
        inflate(context, R.layout.smart_info_refresh_header_anim, this);
        animationView = (LottieAnimationView) findViewById(R.id.header_progressbar);
        textView = (TextView) findViewById(R.id.header_text);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
        animationView.h();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
        if (!animationView.o()) {
            animationView.t();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Progress requests are ignored here; only show and hide touch the animation view.
     */
    @Override
    public void setProgressVisible(boolean show) {
    }

    @Override
    public void setText(String text) {
        textView.setText(text);
    }
}
