package com.smart.system.infostream;

/**
 * How the feed chooses what to show; InfoStreamManager holds the one in use.
 */
public interface FeedStrategy {
}
