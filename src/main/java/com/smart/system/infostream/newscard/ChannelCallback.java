package com.smart.system.infostream.newscard;

/**
 * Handed to the host with the channel titles: the action that selects the channel at an index.
 */
public interface ChannelCallback<T> {
    Runnable getAction(T index);
}
