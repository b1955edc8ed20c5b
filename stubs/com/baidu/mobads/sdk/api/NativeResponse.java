/*
 * Stand-in for the Baidu union ad SDK (mobads), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.baidu.mobads.sdk.api;

/**
 * Every getter returns a fixed empty value (null, 0 or false) whatever ad it stands for. Every
 * action method, including registerViewForInteraction and the bidding reports, does nothing, so no
 * listener passed in is ever called.
 */
public class NativeResponse {
    public int getStyleType() { return 0; }
    public String getTitle() { return null; }
    public String getDesc() { return null; }
    public java.util.List<String> getMultiPicUrls() { return null; }
    public String getAdLogoUrl() { return null; }
    public String getBaiduLogoUrl() { return null; }
    public String getVideoUrl() { return null; }
    public String getImageUrl() { return null; }
    public String getIconUrl() { return null; }
    public String getECPMLevel() { return null; }
    public String getBrandName() { return null; }
    public int getDuration() { return 0; }
    public boolean isNonWifiAutoPlay() { return false; }
    public boolean isAutoPlay() { return false; }
    public int getMainPicWidth() { return 0; }
    public int getMainPicHeight() { return 0; }
    public int getContainerHeight() { return 0; }
    public int getContainerWidth() { return 0; }
    public String getPublisher() { return null; }
    public String getAppPrivacyLink() { return null; }
    public String getAppVersion() { return null; }
    public String getAppFunctionLink() { return null; }
    public String getAppPermissionLink() { return null; }
    public int getAdActionType() { return 0; }
    public void registerViewForInteraction(android.view.View a0, java.util.List a1, java.util.List a2, com.baidu.mobads.sdk.api.NativeResponse.AdInteractionListener a3) {  }
    public void setAdPrivacyListener(com.baidu.mobads.sdk.api.NativeResponse.AdPrivacyListener a0) {  }
    public int getDownloadStatus() { return 0; }
    public void pauseAppDownload() {  }
    public void resumeAppDownload() {  }
    public long getAppSize() { return 0; }
    public String getAppPackage() { return null; }
    public void unionLogoClick() {  }
    public void biddingSuccess(java.util.LinkedHashMap a0, com.baidu.mobads.sdk.api.BiddingListener a1) {  }
    public void biddingFail(java.util.LinkedHashMap a0, com.baidu.mobads.sdk.api.BiddingListener a1) {  }
    public interface AdDownloadWindowListener extends AdPrivacyListener {
        default void adDownloadWindowShow() {  }
        default void adDownloadWindowClose() {  }
        default void onADPrivacyClick() {  }
        default void onADFunctionClick() {  }
        default void onADPermissionShow() {  }
        default void onADPermissionClose() {  }
    }
    public interface AdInteractionListener {
        default void onADExposed() {  }
        default void onAdClick() {  }
        default void adActReward(int a0) {  }
        default void adActRewardSuccess() {  }
        default void onADStatusChanged() {  }
        default void onAdUnionClick() {  }
        default void onADExposureFailed(int a0) {  }
    }
    public interface AdPrivacyListener {
        default void onADPermissionShow() {  }
        default void onADPermissionClose() {  }
        default void onADPrivacyClick() {  }
        default void onADFunctionClick() {  }
    }
}
