package tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Spaces out an ad variant (e.g. the sliding "float" title ad): it may show again once the interval
 * since it was last shown has passed. Times are SystemClock.elapsedRealtime() values.
 */
public class EventTracker {
    /** Minimum time between two showings of the same variant. */
    public static final long MIN_INTERVAL_MS = 30 * 60 * 1000L;

    private final Map<String, Long> lastShown = new HashMap<>();

    public synchronized boolean canShow(String key) {
        Long last = lastShown.get(key);
        return last == null || android.os.SystemClock.elapsedRealtime() - last >= MIN_INTERVAL_MS;
    }

    public synchronized void markShown(String key, long elapsedRealtime) {
        lastShown.put(key, elapsedRealtime);
    }
}
