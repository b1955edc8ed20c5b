/*
 * Stand-in for the Baidu union ad SDK (mobads), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.baidu.mobads.sdk.api;

public class BaiduNativeManager {
    public BaiduNativeManager(android.content.Context a0, String a1) { }
    public void setAppSid(Object a0) {  }
    public void loadExpressAd(Object a0, com.baidu.mobads.sdk.api.BaiduNativeManager.ExpressAdListener a1) {  }
    public void loadFeedAd(Object a0, com.baidu.mobads.sdk.api.BaiduNativeManager.FeedAdListener a1) {  }
    public void loadPortraitVideoAd(com.baidu.mobads.sdk.api.RequestParameters a0, com.baidu.mobads.sdk.api.BaiduNativeManager.FeedAdListener a1) {  }
    public interface ExpressAdListener {
        default void onNoAd(int a0, String a1, com.baidu.mobads.sdk.api.ExpressResponse a2) {  }
        default void onVideoDownloadSuccess() {  }
        default void onVideoDownloadFailed() {  }
        default void onNativeLoad(java.util.List<com.baidu.mobads.sdk.api.ExpressResponse> a0) {  }
        default void onNativeFail(int a0, String a1, com.baidu.mobads.sdk.api.ExpressResponse a2) {  }
        default void onLpClosed() {  }
    }
    public interface FeedAdListener {
        default void onNativeLoad(java.util.List<com.baidu.mobads.sdk.api.NativeResponse> a0) {  }
        default void onNativeFail(int a0, String a1, com.baidu.mobads.sdk.api.NativeResponse a2) {  }
        default void onNoAd(int a0, String a1, com.baidu.mobads.sdk.api.NativeResponse a2) {  }
        default void onVideoDownloadSuccess() {  }
        default void onVideoDownloadFailed() {  }
        default void onLpClosed() {  }
    }
}
