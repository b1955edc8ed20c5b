package com.smart.system.fontscale;

import android.os.SystemClock;
import android.view.View;

/** Lets one click through in 500 ms: to onSingleClick, which hands it to the given listener unless overridden. */
public class OnSingleClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;
    private long lastClickTime = -1;

    public OnSingleClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < 500) {
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }

    public void onSingleClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
