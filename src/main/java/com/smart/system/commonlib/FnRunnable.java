package com.smart.system.commonlib;

/** A Runnable carrying one argument, set before it is posted. */
public abstract class FnRunnable<T> extends Callback<T> {
}
