package store;

import com.smart.system.infostream.data.db.DbUtils;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.newscard.ResultCallback;
import com.smart.system.infostream.ui.history.InfoHistoryBean;

import java.util.List;

/** The reading history (kept by {@link DbUtils}): each opened news is recorded, listed newest first, and cleared at once. */
public class HistoryStore {

    public static void record(InfoStreamNewsBean news) {
        DbUtils.insertHistory(news);
    }

    public static void queryAll(ResultCallback<List<InfoHistoryBean>> cb) {
        DbUtils.queryHistory(cb);
    }

    public static void clearAll() {
        DbUtils.clearHistory();
    }
}
