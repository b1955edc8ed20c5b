/*
 * Stand-in for the Baidu content ("CPU") SDK, which no registry serves: called members only.
 * Start of the novel SDK.
 */
package com.baidu.mobads.sdk.api;

import android.app.Application;

public class NovelSDKConfig {
    private static boolean initialized;

    public static void attachBaseContext(Application application, String appSid, String appId) {
        initialized = appSid != null && !appSid.isEmpty();
    }

    public static boolean isInitNovelSDK() {
        return initialized;
    }
}
