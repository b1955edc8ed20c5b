package com.smart.system.infostream.newscard;

/** A one-argument callback that can also be posted as a Runnable: {@code setArg(v)} then {@code run()} calls {@code call(v)}. */
public abstract class FnRunnable<T> implements Runnable {

    private T arg;

    protected abstract void call(T t);

    public FnRunnable<T> setArg(T arg) {
        this.arg = arg;
        return this;
    }

    @Override
    public void run() {
        call(arg);
    }
}
