package com.smart.system.infostream.ui.newscard.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.newscard.view.NewsCardView;

import app.channel.CardConfigBuilder;

/**
 * The page of a video channel: the channel's news list, whose video cards open the full-screen
 * vertical video (draw) screen through the list's click handling.
 */
public class DrawVideoCardView extends NewsCardView {

    public DrawVideoCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull CardConfigBuilder newsCardParams) {
        super(context, multiChannel, newsCardParams);
    }
}
