/*
 * Schedules this runnable on a given Handler so that it can be re-posted or cancelled, and records
 * the post time and delay until the task runs or is removed. post cancels any pending copy before
 * re-posting, remove cancels and clears the record, and call clears it when the task fires. extras
 * is attached only for the debug logs.
 */
package com.smart.system.infostream.common;

import android.os.Handler;
import android.os.SystemClock;

import com.smart.system.commonlib.FnRunnable;
import com.smart.system.infostream.common.debug.DebugLogUtil;

/**
 * 自定义的Runnable
 */
public class CustomFnRunnable<T> extends FnRunnable<Void> {
    static final String TAG = "CustomFnRunnable";
    private Handler mHandler;
    public CustomFnRunnable(Handler handler) {
        mHandler = handler;
    }

    private long mSendMessageTime;
    private long mSendMessageDelay;
    private T extras;
    public void post(long delay) {
        DebugLogUtil.d(TAG, "post delay:%d, Extras:%s", delay, extras);
        // Removing first leaves at most one pending copy on the handler, so a repeated post
        // restarts the delay instead of adding a second run.
        mHandler.removeCallbacks(this);
        // A negative delay only cancels: post(-1) drops the pending run but keeps the previously
        // recorded time and delay.
        if (delay >= 0) {
            mSendMessageTime = SystemClock.elapsedRealtime();
            mSendMessageDelay = delay;
            mHandler.postDelayed(this, delay);
        }
    }

    public void remove(String reason) {
        DebugLogUtil.d(TAG, "remove[%s] Extras:%s", reason, extras);
        mSendMessageTime = 0;
        mSendMessageDelay = 0;
        mHandler.removeCallbacks(this);
    }

    /**
     * Subclasses that override call must keep this reset if they rely on the recorded time being
     * zero once the task has run.
     */
    @Override
    public void call(Void voidT) {
        //任务已执行，清除记录的时间
        mSendMessageTime = 0;
        mSendMessageDelay = 0;
    }

    public T getExtras() {
        return extras;
    }

    public CustomFnRunnable<T> setExtras(T extras) {
        this.extras = extras;
        return this;
    }
}
