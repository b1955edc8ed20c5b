/*
 * Stand-in for the CSJ/Pangle ad SDK (ByteDance open ad SDK), which no registry serves: only the members the
 * ad module calls. No key, no network: a load answers with a plain ad made from the request, or with the
 * error callback when the slot has no fill (a code id that starts with "nofill").
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/**
 * A template (express) ad: a ready view with the slot's title. render() reports its size; it counts as shown
 * once on screen; a tap is an ad click; a long press opens the "not interested" choice (the app's own
 * dialog when it set one, otherwise the callback gets the first reason).
 */
final class StandInExpressAd implements TTNativeExpressAd {
    private final View view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private android.app.Dialog dislikeDialog;
    private boolean shown;

    StandInExpressAd(View view) {
        this.view = view;
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_BROWSER);
            }
        });
        view.setOnLongClickListener(v -> {
            if (dislikeDialog != null) {
                dislikeDialog.show();
            } else {
                new TTAdDislike(dislikeCallback).showDislikeDialog();
            }
            return true;
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown && listener != null) {
                    shown = true;
                    listener.onAdShow(v, TTAdConstant.INTERACTION_TYPE_BROWSER);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) { this.listener = listener; }

    @Override
    public void render() {
        if (listener != null) {
            StandInAds.answer(() -> listener.onRenderSuccess(view, view.getLayoutParams().width, view.getLayoutParams().height));
        }
    }

    @Override
    public int getImageMode() { return TTAdConstant.IMAGE_MODE_LARGE_IMG; }

    @Override
    public View getExpressAdView() { return view; }

    @Override
    public DislikeInfo getDislikeInfo() { return new DislikeInfo(); }

    @Override
    public void setDislikeDialog(Object dialog) {
        if (dialog instanceof android.app.Dialog) {
            dislikeDialog = (android.app.Dialog) dialog;
        }
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) { dislikeCallback = callback; }

    @Override
    public int getInteractionType() { return TTAdConstant.INTERACTION_TYPE_BROWSER; }
}
