package com.smart.system.advertisement.common.thread;

import com.smart.system.advertisement.debug.AdDebugLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the ad module's background jobs on one worker thread; a job that throws is logged and does not
 * stop the others.
 */
public final class SafeTaskRunner {

    private static final SafeTaskRunner INSTANCE = new SafeTaskRunner();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private SafeTaskRunner() {
    }

    public static SafeTaskRunner getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(() -> {
            try {
                task.run();
            } catch (Throwable e) {
                AdDebugLog.logErrorMessage("SafeTaskRunner", "task failed: " + e);
            }
        });
    }
}
