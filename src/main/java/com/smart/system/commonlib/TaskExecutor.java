/*
 * Holds one process-wide scheduled pool of two threads that every caller shares for delayed or
 * periodic work.
 */
package com.smart.system.commonlib;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** One shared background executor for scheduled work. */
public class TaskExecutor {
    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(2);

    public static ScheduledExecutorService getExecutor() {
        return EXECUTOR;
    }
}
