package com.smart.system.infostream.module.draw.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The control layer of a video on demand: in the detail page it has the button that pins the player
 * on top of the page ("click_sticky_on_top"); in full screen it has none.
 */
public class VodControlView extends FrameLayout {
    private final TextView btnStickyOnTop;

    public VodControlView(Context context, VideoPlayerView player) {
        super(context);
        btnStickyOnTop = new TextView(context);
        btnStickyOnTop.setTextColor(Color.WHITE);
        btnStickyOnTop.setOnClickListener(v -> player.sendCustomEvent("click_sticky_on_top", null, null));
        addView(btnStickyOnTop, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        setStickyOnTopSelected(false);
    }

    /** This layer, set up for the detail page ({@code inDetail}) or for full screen. */
    public View getControlLayer(boolean inDetail) {
        btnStickyOnTop.setVisibility(inDetail ? VISIBLE : GONE);
        return this;
    }

    public void setStickyOnTopSelected(boolean selected) {
        btnStickyOnTop.setSelected(selected);
        btnStickyOnTop.setText(selected ? "取消置顶" : "置顶");
    }

    public boolean isStickyOnTopSelected() {
        return btnStickyOnTop.isSelected();
    }
}
