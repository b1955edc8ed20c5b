/*
 * Stand-in for the maker's own JJ ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.smart.jjadsdk;

public class JJADConfig {
    public static class Builder {
        public Builder() { }
        public JJADConfig build() { return new JJADConfig(); }
        public Builder setShowWhenLocked(Object a0) { return this; }
        public Builder setAppId(Object a0) { return this; }
    }
}
