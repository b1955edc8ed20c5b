/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module calls. No key,
 * no network: a load answers with a plain ad made from the request, or with the load-error callback when the
 * placement has no fill (a placement id that starts with "nofill").
 */
package com.windmill.sdk.natives;

import android.view.View;

import com.windmill.sdk.models.AdInfo;

import java.util.Collections;
import java.util.List;

/** A self-render ad: texts and one image; clicks on the bound views and being on screen are reported. */
public class WMNativeAdData {
    private final String title;
    private final String imageUrl;
    private final AdInfo info;
    private NativeAdInteractionListener listener;
    private boolean exposed;

    WMNativeAdData(String title, String imageUrl, String placementId) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.info = new AdInfo(placementId);
    }

    public boolean isExpressAd() { return false; }
    public int getAdPatternType() { return 2; }
    public int getNetworkId() { return 0; }
    public void destroy() { listener = null; }
    public void render() {  }
    public View getExpressAdView() { return null; }
    public void setInteractionListener(NativeAdInteractionListener listener) { this.listener = listener; }
    public void setMediaListener(NativeADMediaListener a0) {  }
    public int getInteractionType() { return 0; }
    public void setDownloadListener(AppDownloadListener a0) {  }
    public void setDislikeInteractionCallback(android.app.Activity a0, DislikeInteractionCallback a1) {  }
    public String getTitle() { return title; }
    public String getDesc() { return "广告描述 " + title; }
    public String getIconUrl() { return imageUrl + "/icon"; }
    public String getCTAText() { return "查看详情"; }
    public android.graphics.Bitmap getAdLogo() { return null; }
    public View getAdChoice() { return null; }
    public void setAdLogoParams(Object a0) {  }
    public WMImage getVideoCoverImage() { return null; }
    public List<WMImage> getImageList() { return Collections.singletonList(new WMImage(imageUrl)); }
    public AppInfo getAppInfo() { return null; }
    public void connectAdToView(android.app.Activity a0, WMNativeAdContainer a1, Object a2) {  }
    public void registerViewBidder(WMViewBinder a0) {  }

    public void bindViewForInteraction(android.content.Context context, View container, List clickViews, List creativeViews, View dislike) {
        for (List views : new List[]{clickViews, creativeViews}) {
            if (views != null) {
                for (Object view : views) {
                    ((View) view).setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onADClicked(info);
                        }
                    });
                }
            }
        }
        if (container != null) {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!exposed && listener != null) {
                        exposed = true;
                        listener.onADExposed(info);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    public void bindMediaView(android.content.Context a0, android.view.ViewGroup a1) {  }
    public int getVideoWidth() { return 0; }
    public int getVideoHeight() { return 0; }

    public interface AppDownloadListener {
        default void onDownloadActive(long a0, long a1, String a2, String a3) {  }
        default void onDownloadFailed(long a0, long a1, String a2, String a3) {  }
        default void onDownloadFinished(long a0, String a1, String a2) {  }
        default void onDownloadPaused(long a0, long a1, String a2, String a3) {  }
        default void onIdle() {  }
        default void onInstalled(String a0, String a1) {  }
    }
    public static class AppInfo {
        public String getAppName() { return null; }
        public String getDeveloperName() { return null; }
        public String getPrivacyUrl() { return null; }
        public String getAppVersion() { return null; }
        public String getFunctionDescUrl() { return null; }
        public String getPermissionInfoUrl() { return null; }
    }
    public interface DislikeInteractionCallback {
        default void onSelected(int a0, String a1, boolean a2) {  }
        default void onCancel() {  }
        default void onShow() {  }
    }
    public interface NativeADMediaListener {
        default void onVideoCompleted() {  }
        default void onVideoError(com.windmill.sdk.WindMillError a0) {  }
        default void onVideoLoad() {  }
        default void onVideoPause() {  }
        default void onVideoResume() {  }
        default void onVideoStart() {  }
    }
    public interface NativeAdInteractionListener {
        default void onADExposed(com.windmill.sdk.models.AdInfo a0) {  }
        default void onADClicked(com.windmill.sdk.models.AdInfo a0) {  }
        default void onADError(com.windmill.sdk.models.AdInfo a0, com.windmill.sdk.WindMillError a1) {  }
        default void onADRenderSuccess(com.windmill.sdk.models.AdInfo a0, android.view.View a1, float a2, float a3) {  }
    }
}
