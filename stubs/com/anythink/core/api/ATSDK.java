/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.anythink.core.api;

public class ATSDK {
    public static void initCustomMap(java.util.Map a0) {  }
    public static void setNetworkLogDebug(Object a0) {  }
    public static void integrationChecking(Object a0) {  }
    public static void init(android.content.Context a0, String a1, String a2) {  }
    public static String getSDKVersionName() { return "6.2.0"; }
    public static final int PERSONALIZED = 17;
}
