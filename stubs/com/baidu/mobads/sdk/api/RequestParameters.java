/*
 * Stand-in for the Baidu union ad SDK (mobads), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    public static class Builder {
        public Builder() { }
        public Builder addExtra(String a0, String a1) { return this; }
        public com.baidu.mobads.sdk.api.RequestParameters build() { return new com.baidu.mobads.sdk.api.RequestParameters(); }
        public Builder setHeight(Object a0) { return this; }
        public Builder setWidth(Object a0) { return this; }
        public Builder downloadAppConfirmPolicy(int a0) { return this; }
    }
}
