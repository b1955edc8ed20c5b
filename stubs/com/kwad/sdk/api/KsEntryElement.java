/*
 * Stand-in for the Kuaishou content SDK's entry element, which no registry serves: called members only.
 * The entry view is a plain view that calls the feed-click listener when tapped.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class KsEntryElement {

    public interface OnFeedClickListener {
        default void handleFeedClick(int entryType, int pos, View entryView) {
        }
    }

    public View getEntryView(Context context, OnFeedClickListener listener) {
        FrameLayout view = new FrameLayout(context);
        view.setOnClickListener(v -> listener.handleFeedClick(0, 0, v));
        return view;
    }
}
