package com.smart.system.infostream.module.draw.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.smart.system.videoplayer.videoplayer.player.BaseVideoView;

/**
 * The player of the vertical video (draw) pages.
 */
public class VideoPlayerView extends BaseVideoView {

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
