package com.smart.system.commonlib;

import androidx.annotation.Nullable;

/** Calls a callback when there is one; see {@link Callback#call(Callback, Object)}. */
public class CallbackUtils {
    public static <T> void call(@Nullable Callback<T> callback, T value) {
        Callback.call(callback, value);
    }
}
