/*
 * Stand-in for the Douyin open content SDK, which no registry serves: called members only.
 * The video feed's host hooks (draw ads, inserted ads).
 */
package com.bytedance.android.dy.sdk.internal.awemeopen;

import com.bytedance.android.dy.sdk.api.feed.ad.FeedDrawAdConfig;
import com.bytedance.android.dy.sdk.api.feed.ad.IHostFeedInsertAdProvider;

public class VideoInitConfig {
    public final FeedDrawAdConfig drawAdConfig;
    public final IHostFeedInsertAdProvider insertAdProvider;

    VideoInitConfig(Builder b) {
        drawAdConfig = b.drawAdConfig;
        insertAdProvider = b.insertAdProvider;
    }

    public static class Builder {
        FeedDrawAdConfig drawAdConfig;
        IHostFeedInsertAdProvider insertAdProvider;

        public Builder setFeedDrawAdConfig(FeedDrawAdConfig config) {
            drawAdConfig = config;
            return this;
        }

        public Builder setHostFeedInsertAdProvider(IHostFeedInsertAdProvider provider) {
            insertAdProvider = provider;
            return this;
        }

        public VideoInitConfig build() {
            return new VideoInitConfig(this);
        }
    }
}
