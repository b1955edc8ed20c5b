package com.smart.system.infostream.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/** The buttons at the top right of the detail pages: read aloud, full screen, favourite. */
public class DetailButtonGroup extends LinearLayout {

    private final VoiceBtnView btnVoice;
    private final TextView btnFullScreen;
    private final TextView btnFavorite;

    public DetailButtonGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        btnVoice = new VoiceBtnView(context);
        btnVoice.setVisibility(GONE);
        addView(btnVoice, new LayoutParams(size, size));
        btnFullScreen = new TextView(context);
        btnFullScreen.setText("全屏");
        btnFullScreen.setGravity(Gravity.CENTER);
        btnFullScreen.setVisibility(GONE);
        addView(btnFullScreen, new LayoutParams(size, size));
        btnFavorite = new TextView(context);
        btnFavorite.setGravity(Gravity.CENTER);
        btnFavorite.setVisibility(GONE);
        addView(btnFavorite, new LayoutParams(size, size));
        setDarkMode(false);
    }

    public VoiceBtnView getBtnVoice() {
        return btnVoice;
    }

    public TextView getBtnFullScreen() {
        return btnFullScreen;
    }

    /** The favourite star: selected while the news is a favourite. */
    public TextView getBtnFavorite() {
        return btnFavorite;
    }

    /** Light marks on a dark (video) page, dark ones on a light page. */
    public void setDarkMode(boolean dark) {
        int color = dark ? Color.WHITE : Color.DKGRAY;
        btnVoice.idleView.setTextColor(color);
        btnFullScreen.setTextColor(color);
        btnFavorite.setTextColor(color);
    }
}
