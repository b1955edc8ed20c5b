package com.smart.system.commonlib;

import android.os.Handler;

import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

/**
 * A one-argument callback. It is also a Runnable: {@link #setArg} stores the argument that
 * {@link #run()} hands to {@link #call}, so the callback can be posted to a handler.
 */
public abstract class Callback<T> implements Runnable {

    private T arg;
    private java.util.Map<String, Object> extras;

    public abstract void call(T t);

    public Callback<T> setArg(T arg) {
        this.arg = arg;
        return this;
    }

    private Object extra;

    /** Extra values the caller of this callback hands along with the result. */
    public Callback<T> putExtra(String key, Object value) {
        if (extras == null) {
            extras = new java.util.HashMap<>();
        }
        extras.put(key, value);
        return this;
    }

    /** One unnamed extra value, such as a counter carried from run to run. */
    public Callback<T> setExtra(Object extra) {
        this.extra = extra;
        return this;
    }

    @Nullable
    public Object getExtra() {
        return extra;
    }

    @Nullable
    public Object getExtra(String key) {
        return extras == null ? null : extras.get(key);
    }

    @Override
    public void run() {
        call(arg);
    }

    /** Calls the callback when there is one. */
    public static <T> void call(@Nullable Callback<T> callback, T value) {
        if (callback != null) {
            callback.call(value);
        }
    }

    /** Calls the callback, when there is one, on the handler's thread. */
    public static <T> void call(Handler handler, @Nullable Callback<T> callback, T value) {
        if (callback != null) {
            handler.post(() -> callback.call(value));
        }
    }

    /** Calls the callback, when there is one, through the executor. */
    public static <T> void call(Executor executor, @Nullable Callback<T> callback, T value) {
        if (callback != null) {
            executor.execute(() -> callback.call(value));
        }
    }
}
