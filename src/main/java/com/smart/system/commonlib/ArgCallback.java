package com.smart.system.commonlib;

/** The name some callers use for {@link Callback}: {@code setArg} returns it as a Runnable. */
public abstract class ArgCallback<T> extends Callback<T> {
}
