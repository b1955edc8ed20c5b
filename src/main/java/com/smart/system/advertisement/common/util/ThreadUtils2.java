package com.smart.system.advertisement.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A small background pool for ad SDK work. */
public final class ThreadUtils2 {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private ThreadUtils2() {
    }

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
