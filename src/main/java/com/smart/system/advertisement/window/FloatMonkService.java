/*
 * A started service whose lifetime bounds the floating window. onCreate shows the window and
 * listens for system-dialog-close broadcasts, and onDestroy hides it and undoes both
 * registrations. The receiver stops this same service on home or recent-apps presses, which leads
 * to onDestroy.
 */
package com.smart.system.advertisement.window;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class FloatMonkService extends Service implements FloatMonkCallback {
    private HomeKeyReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // The manager keeps this reference until the service is destroyed.
        FloatMonkManager.getInstance().setCallback(this);
        receiver = new HomeKeyReceiver();
        // 创建IntentFilter
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(receiver, intentFilter);
        showFloatWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown runs in the reverse order of onCreate: the window goes first, then the
        // receiver, then the manager's callback.
        FloatWindow.hide();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        FloatMonkManager.getInstance().setCallback(null);
    }

    private void showFloatWindow() {
        FloatWindow.show(this);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind. The service runs only through startService and
        // stopService in FloatMonkManager.
        return null;
    }

}
