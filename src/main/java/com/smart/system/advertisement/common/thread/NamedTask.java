package com.smart.system.advertisement.common.thread;

/**
 * A background job of the ad module with a name (shown as the worker thread's name while it runs).
 */
public abstract class NamedTask implements Runnable {

    private final String name;

    public NamedTask() {
        this("ad_task");
    }

    public NamedTask(String name) {
        this.name = name;
    }

    protected abstract void doWork();

    @Override
    public final void run() {
        Thread thread = Thread.currentThread();
        String old = thread.getName();
        thread.setName(name);
        try {
            doWork();
        } finally {
            thread.setName(old);
        }
    }
}
