package com.smart.system.commonlib.push;

/** The push module's settings that the app hands to {@link PushManager#init}: the news position its links open in. */
public class PushConfigBuilder {

    private String posId;

    public PushConfigBuilder setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public String getPosId() {
        return posId;
    }
}
