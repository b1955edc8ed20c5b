package strategy;

import com.smart.system.infostream.FeedStrategy;

/**
 * The feed strategy used when the host sets none.
 */
public class DefaultFeedStrategy implements FeedStrategy {
}
