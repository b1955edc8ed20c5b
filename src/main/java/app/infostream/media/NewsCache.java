/*
 * Holds recent news beans in a LinkedHashMap kept in access order and drops the least recently
 * used entry once more than MAX_SIZE are held.
 */
package app.infostream.media;

import androidx.annotation.Nullable;

import com.smart.system.infostream.entity.InfoStreamNewsBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The news fetched lately, by id (the newest {@link #MAX_SIZE}), for the screens opened from them.
 */
public class NewsCache {
    static final int MAX_SIZE = 200;
    private static final NewsCache INSTANCE = new NewsCache();

    /**
     * The true flag orders entries by access, so putting an existing id again moves it to the end,
     * and the 201st distinct id evicts the eldest.
     */
    private final Map<String, InfoStreamNewsBean> news = new LinkedHashMap<String, InfoStreamNewsBean>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, InfoStreamNewsBean> eldest) {
            return size() > MAX_SIZE;
        }
    };

    public static NewsCache getInstance() {
        return INSTANCE;
    }

    /**
     * Skips null lists, null beans and beans without an id; a repeated id replaces the earlier
     * bean.
     */
    public synchronized void cacheNews(@Nullable List<? extends InfoStreamNewsBean> newsList) {
        if (newsList != null) {
            for (InfoStreamNewsBean bean : newsList) {
                if (bean != null && bean.getId() != null) {
                    news.put(bean.getId(), bean);
                }
            }
        }
    }
}
