/*
 * Stand-in for the Douyin open content SDK, which no registry serves: called members only.
 */
package com.bytedance.android.dy.sdk.api;

public interface InitializeListener {
    default void success() {
    }

    default void fail(int failCode) {
    }
}
