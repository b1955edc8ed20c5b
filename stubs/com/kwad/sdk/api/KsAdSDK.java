/*
 * Stand-in for the Kuaishou ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network. After init the load manager is there (the content SDK's pages need it).
 */
package com.kwad.sdk.api;

public class KsAdSDK {
    private static com.kwad.sdk.api.KsLoadManager loadManager;
    public static com.kwad.sdk.api.KsLoadManager getLoadManager() { return loadManager; }
    public static String getSDKVersion() { return null; }
    public static void init(android.content.Context a0, Object a1) { loadManager = new com.kwad.sdk.api.KsLoadManager(); }
}
