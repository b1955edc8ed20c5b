package com.smart.system.infostream.ui.videoDetail;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The layout of the video detail's list (player row, title row, related videos). */
public class VideoDetailLinearLayoutManager extends LinearLayoutManager {

    public VideoDetailLinearLayoutManager(Context context) {
        super(context);
    }
}
