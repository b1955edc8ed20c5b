/*
 * Stand-in for the Kuaishou ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.kwad.sdk.api;

public class KsRewardVideoAd {
    public boolean isAdEnable() { return false; }
    public double getECPM() { return 0; }
    public void setRewardAdInteractionListener(com.kwad.sdk.api.KsRewardVideoAd.RewardAdInteractionListener a0) {  }
    public void showRewardVideoAd(android.app.Activity a0, Object a1) {  }
    public interface RewardAdInteractionListener {
        default void onPageDismiss() {  }
        default void onVideoPlayError(int a0, int a1) {  }
        default void onVideoPlayEnd() {  }
        default void onVideoPlayStart() {  }
        default void onVideoSkipToEnd(long a0) {  }
        default void onRewardVerify() {  }
        default void onAdClicked() {  }
        default void onRewardVerify(java.util.Map<String,Object> a0) {  }
        default void onExtraRewardVerify(int a0) {  }
        default void onRewardStepVerify(int a0, int a1) {  }
    }
}
