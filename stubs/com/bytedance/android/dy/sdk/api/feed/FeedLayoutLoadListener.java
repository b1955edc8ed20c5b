/*
 * Stand-in for the Douyin open content SDK, which no registry serves: called members only.
 * Told how the video feed loads.
 */
package com.bytedance.android.dy.sdk.api.feed;

public interface FeedLayoutLoadListener {
}
