package detail;

import androidx.annotation.Nullable;
import android.util.LruCache;

import feed.FeedDetail;

/** The last image-text details loaded, by news id, so reopening an article shows it at once. */
public class DetailContentCache {
    private static final DetailContentCache INSTANCE = new DetailContentCache();
    private final LruCache<String, FeedDetail> cache = new LruCache<>(20);

    public static DetailContentCache getInstance() {
        return INSTANCE;
    }

    @Nullable
    public FeedDetail get(@Nullable String newsId) {
        return newsId == null ? null : cache.get(newsId);
    }

    public void put(FeedDetail detail) {
        if (detail != null && detail.getId() != null) {
            cache.put(detail.getId(), detail);
        }
    }
}
