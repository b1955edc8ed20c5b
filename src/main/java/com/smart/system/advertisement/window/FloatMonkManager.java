/*
 * A process-wide singleton that starts and stops FloatMonkService. Starting happens only while the
 * app's main process is in the foreground; stopping has no such check, and HomeKeyReceiver calls
 * it on home or recent-apps presses. The service sets itself as the callback while it runs and
 * clears it in onDestroy.
 */
package com.smart.system.advertisement.window;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class FloatMonkManager {

    private FloatMonkCallback callback;

    /**
     * The holder class is initialized on the first getInstance call. The instance is therefore
     * created lazily, and JVM class initialization yields a single instance even with concurrent
     * callers.
     */
    private static class SingletonHolder {
        private static final FloatMonkManager INSTANCE = new FloatMonkManager();
    }

    public static FloatMonkManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private FloatMonkManager() {
    }

    public void startFloatMonk(Context context) {
        if (context == null) {
            return;
        }
        // Starts requested while the app is in the background are dropped; the window is launched
        // only while the app is in the foreground.
        if (isAppInForeground(context)) {
            Intent intent = new Intent(context, FloatMonkService.class);
            context.startService(intent);
        }
    }

    public void stopFloatMonk(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FloatMonkService.class);
        context.stopService(intent);
    }

    /**
     * Returns true only when a running process named exactly like the package has foreground
     * importance. A secondary process named like "pkg:remote" never matches, and an empty or
     * unavailable process list counts as background.
     */
    private boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null || appProcesses.isEmpty()) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public void setCallback(FloatMonkCallback callback) {
        this.callback = callback;
    }
}
