/*
 * Stand-in for the Baidu union ad SDK (mobads), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.baidu.mobads.sdk.api;

public class StyleParams {
    public static class Builder {
        public Builder() { }
        public com.baidu.mobads.sdk.api.StyleParams build() { return new com.baidu.mobads.sdk.api.StyleParams(); }
    }
}
