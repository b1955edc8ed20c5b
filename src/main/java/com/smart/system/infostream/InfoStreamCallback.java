package com.smart.system.infostream;

/**
 * The host's listener of feed events it may act on (a list video played to its end).
 */
public interface InfoStreamCallback {
    default void onVideoPlayComplete(String newsHash, long elapsedMs, long visibleMs) {
    }
}
