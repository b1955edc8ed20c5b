/*
 * Stand-in for the maker's own JJ ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.smart.jjadsdk;

public class JJAdSlot {
    public static class Builder {
        public Builder() { }
        public com.smart.jjadsdk.JJAdSlot build() { return new com.smart.jjadsdk.JJAdSlot(); }
        public Builder setHeight(Object a0) { return this; }
        public Builder setWidth(int a0) { return this; }
        public Builder setAdStyle(Object a0) { return this; }
        public Builder setSlotSid(Object a0) { return this; }
    }
}
