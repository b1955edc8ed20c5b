/*
 * A Handler on a given Looper with a one-way destroy, which drops every pending callback and
 * message and sets a flag that callers read through isDestroyed.
 */
package com.smart.system.infostream.common;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public class SimpleHandler extends Handler {
    private boolean mIsDestroyed = false;
    public SimpleHandler(@NonNull Looper looper) {
        super(looper);
    }

    public void destroy() {
        mIsDestroyed = true;
        this.removeCallbacksAndMessages(null);
    }

    public boolean isDestroyed() {
        return mIsDestroyed;
    }
}
