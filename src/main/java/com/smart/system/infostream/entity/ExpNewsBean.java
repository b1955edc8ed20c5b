package com.smart.system.infostream.entity;

/**
 * Marks a news item that was already shown (exposed) before, with the time it was shown.
 */
public class ExpNewsBean {
    private final long expTime;

    public ExpNewsBean(long expTime) {
        this.expTime = expTime;
    }

    public long getExpTime() {
        return expTime;
    }
}
