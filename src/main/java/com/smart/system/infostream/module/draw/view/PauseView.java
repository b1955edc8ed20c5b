/*
 * A hidden layer that shows a white label in the middle of the player; VideoPlayerView's state
 * listener makes it visible only while playback is paused.
 */
package com.smart.system.infostream.module.draw.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** The layer shown over a paused video. */
public class PauseView extends RollAdView {

    public PauseView(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setText("已暂停");
        text.setTextColor(Color.WHITE);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // It starts hidden, so a new player shows no pause label before any state change.
        setVisibility(GONE);
    }
}
