/*
 * Turns a screen-on broadcast into notifyDisplayState(1) and a screen-off broadcast into
 * notifyDisplayState(0) on the DisplayChangeManager singleton; any other action is ignored.
 */
package com.smart.system.advertisement.common.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.smart.system.advertisement.common.event.DisplayChangeManager;

/**
 * Screen on/off broadcasts, handed to DisplayChangeManager's listeners (1 on, 0 off).
 */
public class DeviceStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant keeps a null action from throwing.
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            DisplayChangeManager.getInstance(context).notifyDisplayState(1);
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            DisplayChangeManager.getInstance(context).notifyDisplayState(0);
        }
    }
}
