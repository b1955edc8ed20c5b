/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.anythink.core.api;

public class ATAdCreateConfig {
    public static class Builder {
        public Builder() { }
        public com.anythink.core.api.ATAdCreateConfig build() { return new com.anythink.core.api.ATAdCreateConfig(); }
        public Builder setMultiton(Object a0) { return this; }
    }
}
