package com.smart.system.infostream.ui.webNativeDetail;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The layout of the web-native page's list (the article's WebView, then native rows). */
public class WebNativeLinearLayoutManager extends LinearLayoutManager {

    public WebNativeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
