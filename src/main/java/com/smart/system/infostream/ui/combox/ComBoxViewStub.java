/*
 * Holds one ComBoxView's bar at a time: attach drops whatever was there and adds a freshly built
 * one.
 */
package com.smart.system.infostream.ui.combox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.channel.CardConfigBuilder;

/**
 * The place in a card layout that receives the card's ComBoxView.
 */
public class ComBoxViewStub extends FrameLayout {

    public ComBoxViewStub(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void attach(ComBoxView comBoxView, @Nullable CardConfigBuilder config) {
        removeAllViews();
        // createView inflates with this stub as parent but unattached, so this addView is the one
        // place it gets attached.
        addView(comBoxView.createView(this, config));
    }
}
