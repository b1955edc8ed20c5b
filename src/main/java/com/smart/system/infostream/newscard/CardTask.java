package com.smart.system.infostream.newscard;

/**
 * A piece of work a list card runs when it gets the focus (the list passes none: null).
 */
public interface CardTask<T> {
}
