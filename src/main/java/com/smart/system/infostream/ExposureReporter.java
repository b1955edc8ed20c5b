package com.smart.system.infostream;

/**
 * Told once per key that a news pager element was shown (InfoStreamManager.postNotifyOnce).
 */
public interface ExposureReporter {
    void report(String key);
}
