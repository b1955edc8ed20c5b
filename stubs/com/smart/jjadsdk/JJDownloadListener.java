/*
 * Stand-in for the maker's own JJ ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.smart.jjadsdk;

public interface JJDownloadListener {
    default void onDownloadFinished(long a0, String a1, String a2) {  }
    default void onDownloadStart(String a0, String a1) {  }
    default void onInstalled(String a0, String a1) {  }
    default void onDownloadActive(long a0, long a1, String a2, String a3) {  }
}
