package com.smart.app.jijia.xin.todayBigLook.ui;

import android.view.View;

import app.channel.ThrottledClickListener;

/**
 * A throttled click listener whose accepted clicks reach onViewClick.
 */
public abstract class BaseHostDialog extends ThrottledClickListener {
    public abstract void onViewClick(View view);

    @Override
    public void afterClick(View view) {
        onViewClick(view);
    }

}
