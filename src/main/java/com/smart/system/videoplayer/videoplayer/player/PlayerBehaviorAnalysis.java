/*
 * Keeps play statistics for one data source, in milliseconds. onProgress records the total length,
 * the current position and the furthest position reached. onPlaying and onStopped bracket spans of
 * actual playback, timed with the monotonic elapsedRealtime clock. getRealPlayDuration adds in a
 * span that is still open, so it can be read during playback.
 */
package com.smart.system.videoplayer.videoplayer.player;

import android.os.SystemClock;

/** Play statistics of one data source: total length, furthest and current position, time really played (ms). */
public class PlayerBehaviorAnalysis {

    private long totalDuration;
    private long maxPlayDuration;
    private long currentPlayDuration;
    private long realPlayDuration;
    /**
     * -1 means no span is open; onPlaying starts one only then, so calling it again while playing
     * does not restart the timer.
     */
    private long playStartedAt = -1;

    void onPlaying() {
        if (playStartedAt < 0) {
            playStartedAt = SystemClock.elapsedRealtime();
        }
    }

    void onStopped() {
        if (playStartedAt >= 0) {
            // Example: a span started at 10000 and stopped at 13500 adds 3500. Resetting to -1
            // makes a second onStopped add nothing.
            realPlayDuration += SystemClock.elapsedRealtime() - playStartedAt;
            playStartedAt = -1;
        }
    }

    void onProgress(long position, long duration) {
        // A duration of 0 or less is treated as unknown and keeps the last known total.
        if (duration > 0) {
            totalDuration = duration;
        }
        currentPlayDuration = position;
        // Seeking back lowers the current position but not the maximum: positions 8000 then 2000
        // leave max at 8000.
        maxPlayDuration = Math.max(maxPlayDuration, position);
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public long getMaxPlayDuration() {
        return maxPlayDuration;
    }

    public long getCurrentPlayDuration() {
        return currentPlayDuration;
    }

    public long getRealPlayDuration() {
        // While a span is open, it adds the time elapsed since the span started without closing
        // it.
        return playStartedAt >= 0 ? realPlayDuration + SystemClock.elapsedRealtime() - playStartedAt : realPlayDuration;
    }

    @Override
    public String toString() {
        return "total=" + totalDuration + ", max=" + maxPlayDuration + ", current=" + currentPlayDuration + ", real=" + getRealPlayDuration();
    }
}
