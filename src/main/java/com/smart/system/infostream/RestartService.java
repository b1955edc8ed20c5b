/*
 * Restarts the app's screens from a service. start passes a process id. onStartCommand kills that
 * process, opens RestartActivity in a new task, and stops the service two seconds later through a
 * main-looper handler that onDestroy clears.
 */
package com.smart.system.infostream;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import app.log.Logger;

import com.smart.system.infostream.activity.RestartActivity;

public class RestartService extends Service {

    public static void start(Context context, int pid) {
        Intent intent = new Intent(context, RestartService.class);
        intent.putExtra("pid", pid);
        context.startService(intent);
    }

    private Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending callbacks stops a queued stopSelf from running after the service is
        // destroyed.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int pid = intent.getIntExtra("pid", -1);
            Logger.debug(TAG, "onStartCommand pid:" + pid);
            // When no pid is given, the default -1 means nothing is killed and no activity starts,
            // but the delayed stop is still scheduled.
            if (pid != -1) {
                Process.killProcess(pid);
                Intent activityIntent = new Intent(RestartService.this, RestartActivity.class);
                // NEW_TASK is needed because the activity is started from a service, not from an
                // activity.
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(activityIntent);
            }
            // The service stays alive for 2000 ms after the kill and the launch, then stops itself
            // on the main thread.
            mainHandler.postDelayed(() -> stopSelfService(), 2000);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void stopSelfService() {
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private final String TAG = "RestartService";
}
