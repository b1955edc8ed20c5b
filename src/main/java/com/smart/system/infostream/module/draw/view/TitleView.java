/*
 * A one-line white text view for the video title, placed across the top of the player.
 */
package com.smart.system.infostream.module.draw.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** The video's title at the top of the player. */
public class TitleView extends TextView {

    public TitleView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        // A long title is cut to one line so it doesn't grow down over the video.
        setMaxLines(1);
        setGravity(Gravity.START);
    }

    public void setTitle(CharSequence title) {
        setText(title);
    }
}
