/*
 * Stand-in for the Baidu union ad SDK (mobads), which no registry serves: only the members the ad module
 * calls. No key, no network: a load answers with a plain ad made from the request, or with the no-ad
 * callback when the slot has no fill (a slot id that starts with "nofill").
 */
package com.baidu.mobads.sdk.api;

import android.view.View;

/** A template ad: its view; render() reports success, a tap is a click, being on screen is an exposure. */
public class ExpressResponse {
    private View view;
    private ExpressInteractionListener listener;
    private boolean exposed;

    ExpressResponse(View view) {
        this.view = view;
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!exposed && listener != null) {
                    exposed = true;
                    listener.onAdExposed();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public String getECPMLevel() { return "100"; }
    public View getExpressAdView() { return view; }
    public void setInteractionListener(ExpressInteractionListener listener) { this.listener = listener; }
    public void setAdDislikeListener(ExpressDislikeListener a0) {  }
    public void setAdCloseListener(ExpressCloseListener a0) {  }
    public void destroy() { view = null; }

    public void render() {
        if (listener != null && view != null) {
            listener.onAdRenderSuccess(view, view.getWidth(), view.getHeight());
        }
    }

    public void bindInteractionActivity(android.app.Activity a0) {  }

    public interface ExpressCloseListener {
        default void onAdClose(com.baidu.mobads.sdk.api.ExpressResponse a0) {  }
    }
    public interface ExpressDislikeListener {
        default void onDislikeItemClick(String a0) {  }
        default void onDislikeWindowShow() {  }
        default void onDislikeWindowClose() {  }
    }
    public interface ExpressInteractionListener {
        default void onAdClick() {  }
        default void onAdUnionClick() {  }
        default void onAdExposed() {  }
        default void onAdRenderFail(android.view.View a0, String a1, int a2) {  }
        default void onAdRenderSuccess(android.view.View a0, float a1, float a2) {  }
    }
}
