/*
 * Stand-in for the Kuaishou ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.kwad.sdk.api;

public class KsAdSDK {
    public static com.kwad.sdk.api.KsLoadManager getLoadManager() { return null; }
    public static String getSDKVersion() { return null; }
    public static void init(android.content.Context a0, Object a1) {  }
}
