package app.infostream.media;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-session media state of the feed (resolved play urls by news id). An INVALID list answer means
 * the session is no longer accepted, so FeedListFetcher resets it.
 */
public class MediaManager {
    private static final MediaManager INSTANCE = new MediaManager();
    private final Map<String, String> playUrls = new HashMap<>();

    public static MediaManager getInstance() {
        return INSTANCE;
    }

    public synchronized void reset() {
        playUrls.clear();
    }
}
