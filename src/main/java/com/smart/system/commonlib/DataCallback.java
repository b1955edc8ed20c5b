package com.smart.system.commonlib;

/** A result callback under the name some loaders use; see {@link Callback}. */
public abstract class DataCallback<T> extends Callback<T> {
}
