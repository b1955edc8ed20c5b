/*
 * Started service that kills the process id passed in the "pid" extra and relaunches the app
 * through RestartActivity in a new task. It then stops itself two seconds later using a
 * main-thread handler, and onDestroy clears that handler so no queued stop runs after the service
 * is destroyed.
 */
package com.smart.app.jijia.xin.todayBigLook;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import com.smart.app.jijia.xin.todayBigLook.activity.RestartActivity;

public class RestartService extends Service {
    private Handler handler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除handler队列中所有的消息和回调
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final int pid = intent.getIntExtra("pid", -1);
            DebugLogUtil.log("RestartService", "onStartCommand pid:" + pid);
            // -1 means the extra was absent; nothing is killed, but the delayed stop is still
            // scheduled.
            if (pid != -1) {
                Process.killProcess(pid); // 杀掉传入的进程
                // 重新拉起应用
                Intent restartIntent = new Intent(this, RestartActivity.class);
                // NEW_TASK is required when a Service context starts an activity.
                restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(restartIntent);
            }
            handler.postDelayed(this::stopSelf, 2000);
        }
        // Returns the base class's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }
}
