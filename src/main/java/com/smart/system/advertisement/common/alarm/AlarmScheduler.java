/*
 * On the first start call, begins an endless hourly timer on the main thread that asks
 * UploadStatisticsManager to upload the stats if they are due. The first check runs one hour after
 * start, not at once.
 */
package com.smart.system.advertisement.common.alarm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smart.system.advertisement.stats.server.UploadStatisticsManager;

/**
 * While the app runs, checks every hour whether the stored ad stats are due for upload.
 */
public final class AlarmScheduler {

    private static final long PERIOD = 60 * 60 * 1000L;
    private static volatile AlarmScheduler instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    private AlarmScheduler() {
    }

    public static AlarmScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (AlarmScheduler.class) {
                if (instance == null) {
                    instance = new AlarmScheduler();
                }
            }
        }
        return instance;
    }

    public synchronized void start(Context context) {
        if (started) {
            return;
        }
        // Set before posting, so later start calls return early and only one timer chain ever
        // runs.
        started = true;
        final Context app = context.getApplicationContext();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UploadStatisticsManager.getInstance(app).uploadIfNeeded();
                // Reposting itself after each check keeps the chain going; nothing here removes
                // it.
                handler.postDelayed(this, PERIOD);
            }
        }, PERIOD);
    }
}
