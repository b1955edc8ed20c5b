package com.smart.system.infostream.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The linear layout of the news lists (history, and the collapsible body of the detail pages). */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
