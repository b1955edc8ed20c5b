package com.smart.system.infostream.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/** A search box; the position it stands in (mSource, e.g. "homePage", "detailPage") goes with its reports. */
public class BaseSearchBoxView extends LinearLayout {

    protected String mSource;

    public BaseSearchBoxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSearchBoxPosId(String source) {
        this.mSource = source;
    }
}
