package com.smart.system.infostream.entity;

/**
 * A list item that names the ad slot keys to show before and after it (the server's
 * adKeyBefore / adKeyAfter).
 */
public interface AdItem {
    String getAdKeyBefore();

    String getAdKeyAfter();
}
