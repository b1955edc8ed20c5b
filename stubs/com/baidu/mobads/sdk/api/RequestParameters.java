/*
 * Stand-in for the Baidu union ad SDK (mobads), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    public static class Builder {
        public Builder() { }
        public void addExtra(String a0, String a1) {  }
        public com.baidu.mobads.sdk.api.RequestParameters build() { return null; }
        public void setHeight(Object a0) {  }
        public void setWidth(Object a0) {  }
        public void downloadAppConfirmPolicy(int a0) {  }
    }
}
