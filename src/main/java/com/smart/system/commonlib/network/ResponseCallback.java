package com.smart.system.commonlib.network;

/** The older name of {@link net.taltatia.ResultCallback}. */
public abstract class ResponseCallback<T> extends net.taltatia.ResultCallback<T> {
}
