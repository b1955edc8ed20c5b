package com.smart.system.advertisement.common.event;

import android.content.Context;

/** Hears when the network comes up or goes down. */
public interface NetworkListener {
    void onNetworkChanged(Context context, boolean isNetworkAvailable);
}
