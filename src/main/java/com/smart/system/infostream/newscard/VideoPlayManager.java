package com.smart.system.infostream.newscard;

/**
 * Which list video plays now: only one at a time, by the playing card's key.
 */
public class VideoPlayManager {
    private static final VideoPlayManager INSTANCE = new VideoPlayManager();
    private int playingKey;
    private boolean muted;

    public static VideoPlayManager getInstance() {
        return INSTANCE;
    }

    public void setPlaying(int key, boolean muted) {
        this.playingKey = key;
        this.muted = muted;
    }

    public int getPlayingKey() {
        return playingKey;
    }
}
