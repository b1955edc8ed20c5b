package history;

import com.smart.system.infostream.entity.IBaseNews;

/**
 * Marks a video as watched on its item, for the watched mark.
 */
public final class WatchedRecorder {
    private WatchedRecorder() {
    }

    public static void markWatched(IBaseNews item) {
        item.putExtraTemp("watched", true);
    }
}
