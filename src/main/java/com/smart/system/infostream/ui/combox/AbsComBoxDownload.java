/*
 * Defines what a download bar must do: subclasses fire the listener held here from their click
 * handlers, and callers bind the card style, the news item and its download state through three
 * abstract steps.
 */
package com.smart.system.infostream.ui.combox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.smart.system.infostream.entity.AppDownStatus;
import com.smart.system.infostream.entity.IBaseNews;

import app.channel.CardConfigBuilder;
import download.DownloadClickListener;

/**
 * The bar of an app-download ad: its links, its download state and a close button.
 */
public abstract class AbsComBoxDownload extends LinearLayout {
    /**
     * Null until set; subclasses check it before each callback.
     */
    @Nullable
    protected DownloadClickListener clickListener;

    public AbsComBoxDownload(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnComBoxDownloadClickListener(@Nullable DownloadClickListener listener) {
        this.clickListener = listener;
    }

    public abstract void bindConfig(@Nullable CardConfigBuilder config);

    public abstract void bindNews(IBaseNews news, int position);

    public abstract void updateStatus(AppDownStatus status, int progress);
}
