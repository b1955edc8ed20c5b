/*
 * Stand-in for the Douyin open content SDK, which no registry serves: called members only.
 * Told of a standard video card's events (none needed by the host).
 */
package com.bytedance.android.dy.sdk.api.card;

public interface IVideoStdCard {
}
