package com.smart.system.commonlib;

/** The older name of {@link Callback}. */
public abstract class ResultCallback<T> extends Callback<T> {
}
