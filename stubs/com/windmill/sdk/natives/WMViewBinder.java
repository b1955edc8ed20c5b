/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.windmill.sdk.natives;

public class WMViewBinder {
    public static class Builder {
        public Builder(Object a0) { }
        public com.windmill.sdk.natives.WMViewBinder build() { return new com.windmill.sdk.natives.WMViewBinder(); }
        public Builder mediaViewIdId(Object a0) { return this; }
        public Builder iconImageId(Object a0) { return this; }
        public Builder callToActionId(Object a0) { return this; }
        public Builder descriptionTextId(Object a0) { return this; }
        public Builder titleId(Object a0) { return this; }
    }
}
