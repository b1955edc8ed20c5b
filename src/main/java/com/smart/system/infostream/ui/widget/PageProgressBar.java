package com.smart.system.infostream.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

/** The thin loading bar under a page's title: running while a page of results loads, full then gone when it arrives. */
public class PageProgressBar extends ProgressBar {

    public PageProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        setVisibility(GONE);
    }

    public void start() {
        setIndeterminate(true);
        setVisibility(VISIBLE);
    }

    public void complete() {
        setIndeterminate(false);
        setProgress(100);
        postDelayed(this::stop, 300);
    }

    public void stop() {
        setVisibility(GONE);
    }
}
