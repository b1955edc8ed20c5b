/*
 * Keeps a map from news id to the time of its last strict exposure, loaded lazily from one
 * preferences string and held in memory after that. reportExposure adds or refreshes an id, trims
 * the map and writes it back; report and reportList only read it and attach an ExpNewsBean with
 * the stored time to matching items.
 */
package stat;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.entity.ExpNewsBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Remembers which news were really shown (strict exposure) and marks news that come again: a fetched
 * list's items get their earlier exposure (ExpNewsBean), so repeats can be replaced. The newest
 * {@link #MAX_IDS} ids are kept in the preferences.
 */
public class CpuStatReporter {
    static final int MAX_IDS = 500;
    private static final String PREFS = "smart_info_preferences";
    private static final String KEY = "exposed_news";

    /**
     * Loaded once by load; insertion order doubles as age order, oldest first.
     */
    private static Map<String, Long> exposed;

    /** Records a news item's first strict exposure. */
    public static synchronized void reportExposure(InfoStreamNewsBean news) {
        if (news == null || news.getId() == null) {
            return;
        }
        Map<String, Long> map = load();
        // Removing first moves a re-exposed id to the newest end; put alone would keep its old
        // place in a LinkedHashMap.
        map.remove(news.getId());
        map.put(news.getId(), TimeUtils.currentTimeMillis());
        Iterator<String> oldest = map.keySet().iterator();
        // Drops from the oldest end: with 500 ids stored, a new one makes 501 and the first id
        // goes.
        while (map.size() > MAX_IDS && oldest.hasNext()) {
            oldest.next();
            oldest.remove();
        }
        save(map);
    }

    /** Marks the items of a fetched list ("reqApi", "baidu") that were shown before. */
    public static synchronized void report(String scene, @Nullable List<? extends InfoStreamNewsBean> newsList) {
        if (newsList == null) {
            return;
        }
        Map<String, Long> map = load();
        for (InfoStreamNewsBean news : newsList) {
            // Null entries are skipped; items never shown keep whatever exposure they already had.
            Long time = news == null ? null : map.get(news.getId());
            if (time != null) {
                news.setExpNewsBean(new ExpNewsBean(time));
            }
        }
    }

    /** Marks the high-quality ids that were shown before. */
    public static synchronized void reportList(String scene, @Nullable List<HighQualityItem> items, boolean save) {
        if (items == null) {
            return;
        }
        Map<String, Long> map = load();
        for (HighQualityItem item : items) {
            Long time = map.get(item.getId());
            // Unlike report, an item never shown gets null, clearing any earlier value.
            item.setExposeInfo(time == null ? null : new ExpNewsBean(time));
        }
    }

    private static Map<String, Long> load() {
        if (exposed == null) {
            exposed = new LinkedHashMap<>();
            SharedPreferences prefs = prefs();
            String json = prefs == null ? null : prefs.getString(KEY, null);
            if (json != null) {
                try {
                    JSONObject object = new JSONObject(json);
                    for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                        String id = keys.next();
                        exposed.put(id, object.getLong(id));
                    }
                } catch (Exception ignored) {
                    exposed.clear();
                }
            }
        }
        return exposed;
    }

    private static void save(Map<String, Long> map) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // The whole map is rewritten as one JSON object each time; apply writes it in the
            // background.
            prefs.edit().putString(KEY, new JSONObject(map).toString()).apply();
        }
    }

    @Nullable
    private static SharedPreferences prefs() {
        // Without an app context there is no store: load starts empty and save skips the write.
        Context context = AppContext.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
