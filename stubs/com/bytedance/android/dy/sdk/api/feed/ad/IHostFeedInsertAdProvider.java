/*
 * Stand-in for the Douyin open content SDK, which no registry serves: called members only.
 * Gives the video feed the host's ads to insert.
 */
package com.bytedance.android.dy.sdk.api.feed.ad;

public interface IHostFeedInsertAdProvider {
}
