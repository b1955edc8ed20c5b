/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.windmill.sdk.reward;

public interface WMRewardAdListener {
    default void onVideoAdPlayStart(com.windmill.sdk.models.AdInfo a0) {  }
    default void onVideoAdPlayEnd(com.windmill.sdk.models.AdInfo a0) {  }
    default void onVideoAdClosed(com.windmill.sdk.models.AdInfo a0) {  }
    default void onVideoAdClicked(com.windmill.sdk.models.AdInfo a0) {  }
    default void onVideoRewarded(com.windmill.sdk.models.AdInfo a0, com.windmill.sdk.reward.WMRewardInfo a1) {  }
    default void onVideoAdLoadSuccess(String a0) {  }
    default void onVideoAdPlayError(com.windmill.sdk.WindMillError a0, String a1) {  }
    default void onVideoAdLoadError(com.windmill.sdk.WindMillError a0, String a1) {  }
}
