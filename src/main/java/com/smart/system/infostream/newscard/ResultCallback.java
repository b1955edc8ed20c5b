package com.smart.system.infostream.newscard;

/** The answer of an asynchronous query, delivered through {@link FnRunnable#call}. */
public abstract class ResultCallback<T> extends FnRunnable<T> {
}
