package com.smart.system.infostream.baiducpu;

/**
 * Baidu content channels the feed treats specially (a channel's sdkChannelId holds the value).
 */
public enum CpuChannel {
    CHANNEL_RECOMMEND(1022),
    CHANNEL_HOT(1021),
    CHANNEL_LOCAL(1080);

    private final int value;

    CpuChannel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
