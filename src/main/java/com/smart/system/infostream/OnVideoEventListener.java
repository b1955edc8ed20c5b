package com.smart.system.infostream;

/**
 * The host's listener of the feed's video events (kept in InfoGlobalSettings).
 */
public interface OnVideoEventListener {
}
