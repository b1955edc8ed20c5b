/*
 * Stand-in for the Douyin open content SDK, which no registry serves: called members only.
 * The host's draw-ad settings of the video feed.
 */
package com.bytedance.android.dy.sdk.api.feed.ad;

public interface FeedDrawAdConfig {
}
