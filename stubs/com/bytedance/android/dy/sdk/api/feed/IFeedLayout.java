/*
 * Stand-in for the Douyin open content SDK, which no registry serves: called members only.
 * The full-screen video feed: a view with the host activity's life cycle forwarded to it.
 */
package com.bytedance.android.dy.sdk.api.feed;

import android.view.View;

public interface IFeedLayout {
    View getView();

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    boolean onActivityBackPressed();
}
