/*
 * Gives static access to one lazily created main-looper Handler and one cached background thread
 * pool. Every main-thread alias goes through getMainHandler, and every background alias goes
 * through the same pool.
 */
package com.smart.system.commonlib;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The main-thread handler and a background executor. */
public class ThreadUtils2 {

    private static Handler mainHandler;
    /**
     * The cached pool starts a new thread when none is idle and reuses idle ones, so the number of
     * threads is not bounded.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    /**
     * The method is synchronized so that concurrent first calls create only one Handler.
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static Handler getHandler() {
        return getMainHandler();
    }

    public static Handler mainHandler() {
        return getMainHandler();
    }

    public static Executor getMainExecutor() {
        // Each call returns a new Executor, and its tasks are always posted to the queue, never
        // run inline, even when the caller is on the main thread.
        return command -> getMainHandler().post(command);
    }

    public static Executor mainExecutor() {
        return getMainExecutor();
    }

    public static void post(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void postDelayed(long delayMillis, Runnable runnable) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs before this call returns; on any other thread it is
        // queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public static void execute(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        execute(runnable);
    }

    public static ExecutorService getExecutor() {
        return BACKGROUND;
    }
}
