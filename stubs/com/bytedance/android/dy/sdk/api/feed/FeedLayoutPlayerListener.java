/*
 * Stand-in for the Douyin open content SDK, which no registry serves: called members only.
 * Told of the video feed's player events.
 */
package com.bytedance.android.dy.sdk.api.feed;

public interface FeedLayoutPlayerListener {
}
