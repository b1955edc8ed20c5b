/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk.mediation.init;

public interface IMediationPrivacyConfig {
    default java.util.List<String> getCustomAppList() { return null; }
    default java.util.List<String> getCustomDevImeis() { return null; }
    default boolean isCanUseOaid() { return false; }
    default boolean isLimitPersonalAds() { return false; }
    default boolean isProgrammaticRecommend() { return false; }
}
