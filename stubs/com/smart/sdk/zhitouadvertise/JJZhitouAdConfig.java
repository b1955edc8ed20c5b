/*
 * Stand-in for the maker's own Zhitou ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.smart.sdk.zhitouadvertise;

public class JJZhitouAdConfig {
    public static class Builder {
        public Builder() { }
        public com.smart.sdk.zhitouadvertise.JJZhitouAdConfig build() { return new com.smart.sdk.zhitouadvertise.JJZhitouAdConfig(); }
        public Builder setZhitouAdNeedAppList(Object a0) { return this; }
        public Builder setChannel(Object a0) { return this; }
    }
}
