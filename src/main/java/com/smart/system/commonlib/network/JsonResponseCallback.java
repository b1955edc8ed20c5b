package com.smart.system.commonlib.network;

/** The older name of {@link net.taltatia.ResultCallback}. */
public abstract class JsonResponseCallback<T> extends net.taltatia.ResultCallback<T> {
}
