package app.infostream.media;

import android.content.Context;

import androidx.annotation.Nullable;

import com.smart.system.infostream.data.SmartInfoPrefs;

import java.util.Date;

/**
 * The date of the newest news the lists showed; the high-quality ids are asked for up to the day before.
 */
public class NewsDateStore {
    private static final NewsDateStore INSTANCE = new NewsDateStore();
    private static final String KEY = "last_news_date";

    public static NewsDateStore getInstance() {
        return INSTANCE;
    }

    @Nullable
    public Date getLastDate(Context context) {
        long time = SmartInfoPrefs.get().getLong(context, KEY, 0L);
        return time == 0L ? null : new Date(time);
    }
}
