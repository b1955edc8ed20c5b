/*
 * A semi-transparent overlay, hidden at first, that shows the next video's title. When tapped with
 * a next item set, it sends that item to the player as a custom event.
 */
package com.smart.system.infostream.module.draw.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.smart.system.infostream.entity.InfoStreamNewsBean;

/** The layer shown when a video ended: the next video's title; a tap asks the page to play it ("click_next_play"). */
public class CompleteView extends RollAdView {
    private final TextView nextTitle;
    @Nullable
    private InfoStreamNewsBean nextBean;

    public CompleteView(Context context, VideoPlayerView player) {
        super(context);
        // A 0x99 alpha over black gives a see-through dark layer.
        setBackgroundColor(0x99000000);
        nextTitle = new TextView(context);
        nextTitle.setTextColor(Color.WHITE);
        addView(nextTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> {
            // With no next item set, a tap does nothing.
            if (nextBean != null) {
                player.sendCustomEvent("click_next_play", "newsBean", nextBean);
            }
        });
        setVisibility(GONE);
    }

    public void setNextBean(@Nullable InfoStreamNewsBean next) {
        this.nextBean = next;
        // Null clears the title text.
        nextTitle.setText(next == null ? "" : "下一条：" + next.getTitle());
    }

    @Nullable
    public InfoStreamNewsBean getNextBean() {
        return nextBean;
    }
}
