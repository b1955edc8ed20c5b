/*
 * Stand-in for the Baidu video ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.baidu.video.adsdk;

public class BDADSDK {
    public static void init(android.app.Application a0) {  }
}
