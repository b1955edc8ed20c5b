/*
 * Stand-in for the CSJ/Pangle ad SDK (ByteDance open ad SDK), which no registry serves: only the members the
 * ad module calls. No key, no network: a load answers with a plain ad made from the request, or with the
 * error callback when the slot has no fill (a code id that starts with "nofill").
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

/**
 * A splash ad: a full block with the slot's title. Once on screen it counts down for {@link #SHOW_MILLIS}
 * and then closes itself (close type 2, countdown over); a tap on it is an ad click.
 */
public class CSJSplashAd {
    public static final long SHOW_MILLIS = 3000;
    private final View view;
    private SplashAdListener listener;
    private boolean closed;

    CSJSplashAd(View view) {
        this.view = view;
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSplashAdClick(this);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                StandInAds.answer(() -> {
                    if (listener != null) {
                        listener.onSplashAdShow(CSJSplashAd.this);
                    }
                });
                StandInAds.MAIN.postDelayed(() -> close(2), SHOW_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void close(int type) {
        if (!closed && listener != null) {
            closed = true;
            listener.onSplashAdClose(this, type);
        }
    }

    public View getSplashView() { return view; }

    public void showSplashView(ViewGroup container) {
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSplashAdListener(SplashAdListener listener) { this.listener = listener; }

    public interface SplashAdListener {
        default void onSplashAdShow(CSJSplashAd a0) {  }
        default void onSplashAdClick(CSJSplashAd a0) {  }
        default void onSplashAdClose(CSJSplashAd a0, int a1) {  }
    }
}
