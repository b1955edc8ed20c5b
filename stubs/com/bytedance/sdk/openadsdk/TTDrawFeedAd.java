/*
 * Stand-in for the CSJ/Pangle ad SDK (ByteDance open ad SDK), which no registry serves: only the members the
 * ad module calls. No key, no network: a load answers with a plain ad made from the request, or with the
 * error callback when the slot has no fill (a code id that starts with "nofill").
 */
package com.bytedance.sdk.openadsdk;

/** A draw (full-screen vertical video) ad: its video is a plain block the size of the slot. */
public class TTDrawFeedAd extends TTFeedAd {
    public int getAdViewHeight() { return adView == null ? 0 : adView.getLayoutParams().height; }
    public int getAdViewWidth() { return adView == null ? 0 : adView.getLayoutParams().width; }
    public void setCanInterruptVideoPlay(boolean a0) {  }
    public void setDrawVideoListener(DrawVideoListener a0) {  }

    public void registerViewForInteraction(android.view.ViewGroup container, java.util.List clickViews, java.util.List creativeViews, AdInteractionListener listener) {
        register(container, clickViews, creativeViews, listener);
    }

    public void registerViewForInteraction(android.app.Activity activity, android.view.ViewGroup container, java.util.List clickViews, java.util.List creativeViews, Object directDownloadViews, com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder binder) {
        register(container, clickViews, creativeViews, null);
    }

    public interface DrawVideoListener {
        default void onClickRetry() {  }
        default void onClick() {  }
    }
}
