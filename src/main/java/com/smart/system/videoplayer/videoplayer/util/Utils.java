/*
 * Turns a BaseVideoView play-state constant into a short lowercase name for logs.
 */
package com.smart.system.videoplayer.videoplayer.util;

import com.smart.system.videoplayer.videoplayer.player.BaseVideoView;

public class Utils {

    public static String playState2str(int state) {
        switch (state) {
            case BaseVideoView.STATE_ERROR: return "error";
            case BaseVideoView.STATE_IDLE: return "idle";
            case BaseVideoView.STATE_PREPARING: return "preparing";
            case BaseVideoView.STATE_PREPARED: return "prepared";
            case BaseVideoView.STATE_PLAYING: return "playing";
            case BaseVideoView.STATE_PAUSED: return "paused";
            case BaseVideoView.STATE_PLAYBACK_COMPLETED: return "completed";
            // Any other value, e.g. 42, gives "unknown(42)" instead of failing.
            default: return "unknown(" + state + ")";
        }
    }
}
