/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.windmill.sdk.natives;

public class WMViewBinder {
    public static class Builder {
        public Builder(Object a0) { }
        public com.windmill.sdk.natives.WMViewBinder build() { return null; }
        public void mediaViewIdId(Object a0) {  }
        public void iconImageId(Object a0) {  }
        public void callToActionId(Object a0) {  }
        public void descriptionTextId(Object a0) {  }
        public void titleId(Object a0) {  }
    }
}
