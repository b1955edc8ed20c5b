/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.anythink.network.baidu;

public class BaiduATInitManager {
    public void setBDAdConfigBuilder(com.baidu.mobads.sdk.api.BDAdConfig.Builder a0) {  }
    private static final BaiduATInitManager INSTANCE = new BaiduATInitManager();
    public static BaiduATInitManager getInstance() { return INSTANCE; }
}
