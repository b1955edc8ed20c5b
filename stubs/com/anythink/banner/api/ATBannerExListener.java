/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.anythink.banner.api;

public interface ATBannerExListener {
    default void onBannerClose(com.anythink.core.api.ATAdInfo a0) {  }
    default void onBannerClicked(com.anythink.core.api.ATAdInfo a0) {  }
    default void onBannerFailed(com.anythink.core.api.AdError a0) {  }
    default void onBannerLoaded() {  }
    default void onBannerShow(com.anythink.core.api.ATAdInfo a0) {  }
    default void onBannerAutoRefreshFail(com.anythink.core.api.AdError a0) {  }
    default void onBannerAutoRefreshed(com.anythink.core.api.ATAdInfo a0) {  }
    default void onDeeplinkCallback(boolean a0, com.anythink.core.api.ATAdInfo a1, boolean a2) {  }
    default void onDownloadConfirm(android.content.Context a0, com.anythink.core.api.ATAdInfo a1, com.anythink.core.api.ATNetworkConfirmInfo a2) {  }
}
