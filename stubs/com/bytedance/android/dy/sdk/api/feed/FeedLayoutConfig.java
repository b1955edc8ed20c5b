/*
 * Stand-in for the Douyin open content SDK, which no registry serves: called members only.
 * The video feed's listeners.
 */
package com.bytedance.android.dy.sdk.api.feed;

public class FeedLayoutConfig {
    public final FeedLayoutPlayerListener playerListener;
    public final FeedLayoutLoadListener loadListener;

    FeedLayoutConfig(Builder b) {
        playerListener = b.playerListener;
        loadListener = b.loadListener;
    }

    public static class Builder {
        FeedLayoutPlayerListener playerListener;
        FeedLayoutLoadListener loadListener;

        public Builder playerListener(FeedLayoutPlayerListener listener) {
            playerListener = listener;
            return this;
        }

        public Builder loadListener(FeedLayoutLoadListener listener) {
            loadListener = listener;
            return this;
        }

        public FeedLayoutConfig build() {
            return new FeedLayoutConfig(this);
        }
    }
}
