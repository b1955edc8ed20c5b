/*
 * Stand-in for the CSJ/Pangle ad SDK (ByteDance open ad SDK), which no registry serves: only the members the
 * ad module calls. No key, no network: a load answers with a plain ad made from the request, or with the
 * error callback when the slot has no fill (a code id that starts with "nofill").
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

import java.util.List;

/** A self-render feed ad: a large image ad with the slot's title. */
public class TTFeedAd extends TTNativeAd {
    int imageMode = TTAdConstant.IMAGE_MODE_LARGE_IMG;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    public int getImageMode() { return imageMode; }
    public void destroy() { adView = null; }
    public String getDescription() { return description; }
    public android.graphics.Bitmap getAdLogo() { return null; }
    public TTImage getVideoCoverImage() { return images.isEmpty() ? null : images.get(0); }
    public ComplianceInfo getComplianceInfo() { return null; }

    public void registerViewForInteraction(android.view.ViewGroup container, List clickViews, List creativeViews, List directDownloadViews, View dislike, AdInteractionListener listener) {
        register(container, clickViews, creativeViews, listener);
    }

    public void setVideoAdListener(VideoAdListener a0) {  }

    /** The SDK's "not interested" choice for this ad, reported to the callback set with setDislikeCallback. */
    public TTAdDislike getDislikeDialog(android.app.Activity activity) {
        return new TTAdDislike(dislikeCallback);
    }

    public void setExpressRenderListener(com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener a0) {  }
    public void render() {  }
    public void setDislikeCallback(android.app.Activity activity, TTAdDislike.DislikeInteractionCallback callback) { dislikeCallback = callback; }
    public java.util.Map<String,Object> getMediaExtraInfo() { return new java.util.HashMap<>(); }

    public interface VideoAdListener {
        default void onVideoAdStartPlay(TTFeedAd a0) {  }
        default void onVideoAdContinuePlay(TTFeedAd a0) {  }
        default void onVideoAdPaused(TTFeedAd a0) {  }
        default void onVideoAdComplete(TTFeedAd a0) {  }
        default void onVideoError(int a0, int a1) {  }
        default void onVideoLoad(TTFeedAd a0) {  }
        default void onProgressUpdate(long a0, long a1) {  }
    }
}
