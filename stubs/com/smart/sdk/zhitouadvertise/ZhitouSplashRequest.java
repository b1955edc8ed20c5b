/*
 * Stand-in for the maker's own Zhitou ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.smart.sdk.zhitouadvertise;

public class ZhitouSplashRequest {
    public ZhitouSplashRequest() { }
    public void setWidth(int a0) {  }
    public void setHeight(int a0) {  }
}
