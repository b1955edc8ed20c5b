/*
 * Stand-in for the maker's own JJ ad SDK, which is not public: only the members the ad module calls. No key, no
 * network: a load answers with a plain template ad (a solid block with the slot id as title), or with onError
 * when the slot has no fill (a slot id that starts with "nofill").
 */
package com.smart.jjadsdk;

import android.view.View;

/** A template ad: its view; render reports success, being on screen is a show, a tap is a click. */
public class JJExpressAd {
    private final View view;
    private JJExpressAdInteractionListener listener;
    private boolean shown;

    JJExpressAd(View view) {
        this.view = view;
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown && listener != null) {
                    shown = true;
                    listener.onAdShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public String getAdCp() { return "JJ"; }
    public View getJJExpressBannerAdView() { return view; }

    public void render(boolean banner) {
        if (listener != null) {
            JJAdNative.MAIN.post(listener::onRenderSuccess);
        }
    }

    public void setJJExpressAdInteractionListener(JJExpressAdInteractionListener listener) { this.listener = listener; }
    public void setJJExpressDownloadListener(JJDownloadListener a0) {  }
    public View getmJJExpressFeedAdView() { return view; }

    public interface JJExpressAdInteractionListener {
        default void onAdClicked() {  }
        default void onAdShow() {  }
        default void onRenderFail() {  }
        default void onRenderSuccess() {  }
        default void onAdClosed() {  }
    }
}
