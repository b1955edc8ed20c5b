package com.smart.system.infostream.newscard;

import androidx.annotation.NonNull;

/**
 * A Runnable that carries one value to run with: post {@code with(value)}; a later {@code with}
 * replaces the value, so removing the action before posting it again keeps one pending run.
 */
public abstract class PendingAction<T> implements Runnable {
    private T value;

    public PendingAction<T> with(T value) {
        this.value = value;
        return this;
    }

    @Override
    public void run() {
        T v = value;
        value = null;
        if (v != null) {
            call(v);
        }
    }

    public abstract void call(@NonNull T value);
}
