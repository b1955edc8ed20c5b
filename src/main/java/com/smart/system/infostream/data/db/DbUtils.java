/*
 * Stores favourites and reading history in two SQLite tables of the same shape, each row a news
 * bean serialized to JSON and keyed by its id. Every public call queues its work on one shared
 * single-thread executor, so operations run in call order and never overlap. Results return
 * through FnRunnable callbacks posted to the main looper.
 */
package com.smart.system.infostream.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.newscard.FnRunnable;
import com.smart.system.infostream.ui.favorite.InfoFavoriteBean;
import com.smart.system.infostream.ui.history.InfoHistoryBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The news database (smart_info.db): the favourites and the reading history, each row a news (as
 * JSON) under its id with the time it was saved. Work runs on one background thread; answers come
 * back on the main thread.
 */
public class DbUtils {

    static final String TABLE_FAVORITE = "favorite";
    static final String TABLE_HISTORY = "history";
    /** History keeps this many newest entries. */
    static final int HISTORY_MAX = 200;

    /**
     * One worker thread serializes all reads and writes. For example, an insertHistory followed by
     * queryHistory always sees the new row.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Helper helper;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "smart_info.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // id is the primary key, so saving a news already present replaces its row through put
            // instead of adding a second one.
            db.execSQL("CREATE TABLE " + TABLE_FAVORITE + " (id TEXT PRIMARY KEY, news TEXT NOT NULL, create_time INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (id TEXT PRIMARY KEY, news TEXT NOT NULL, create_time INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Synchronized so two threads cannot both build a helper. getWritableDatabase opens or creates
     * the file on first use and may throw if it cannot.
     */
    static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new Helper(AppContext.getContext());
        }
        return helper.getWritableDatabase();
    }

    private static <T> void answer(@Nullable FnRunnable<T> cb, T value) {
        if (cb != null) {
            // Posted to the main thread so callers can touch views in the callback. A null
            // callback means the work runs and no answer is sent.
            MAIN.post(() -> cb.setArg(value).run());
        }
    }

    /** Adds the news to the favourites, or removes it; the callback gets whether the write was done. */
    public static void updateFavorite(InfoStreamNewsBean news, boolean isFav, @Nullable FnRunnable<Boolean> finished) {
        EXECUTOR.execute(() -> {
            boolean done;
            if (isFav) {
                done = put(TABLE_FAVORITE, news, System.currentTimeMillis());
            } else {
                // Removing reports true only when a row was actually deleted, so unfavouriting a
                // news that was never saved answers false.
                done = db().delete(TABLE_FAVORITE, "id = ?", new String[]{news.getId()}) > 0;
            }
            answer(finished, done);
        });
    }

    /** Whether the news with this id is a favourite. */
    public static void checkFavoriteStatus(String newsId, @Nullable FnRunnable<Boolean> finished) {
        EXECUTOR.execute(() -> answer(finished, count(TABLE_FAVORITE, "id = ?", new String[]{String.valueOf(newsId)}) > 0));
    }

    /** Whether there is any favourite. */
    public static void checkFavoriteExist(@Nullable FnRunnable<Boolean> finished) {
        EXECUTOR.execute(() -> answer(finished, count(TABLE_FAVORITE, null, null) > 0));
    }

    /** The favourites, newest first. */
    public static void queryFavorites(FnRunnable<List<InfoFavoriteBean>> cb) {
        EXECUTOR.execute(() -> {
            List<InfoFavoriteBean> list = new ArrayList<>();
            // Ties in create_time fall back to rowid, so rows saved in the same millisecond still
            // come out in a fixed order, with the later insert first.
            try (Cursor c = db().query(TABLE_FAVORITE, new String[]{"news", "create_time"}, null, null, null, null, "create_time DESC, rowid DESC")) {
                while (c.moveToNext()) {
                    // Rows for which fromJson gives null are left out, so the list can be shorter
                    // than the table.
                    InfoStreamNewsBean bean = InfoStreamNewsBean.fromJson(c.getString(0));
                    if (bean != null) {
                        list.add(new InfoFavoriteBean(bean, c.getLong(1)));
                    }
                }
            }
            answer(cb, list);
        });
    }

    /** Records that the news was opened now; the oldest entries past {@link #HISTORY_MAX} are dropped. */
    public static void insertHistory(InfoStreamNewsBean news) {
        EXECUTOR.execute(() -> {
            // Trimming runs only after a successful write. The delete keeps the 200 newest ids;
            // for example, with 201 rows, the row with the oldest create_time is removed.
            if (put(TABLE_HISTORY, news, System.currentTimeMillis())) {
                db().execSQL("DELETE FROM " + TABLE_HISTORY + " WHERE id NOT IN (SELECT id FROM " + TABLE_HISTORY
                        + " ORDER BY create_time DESC, rowid DESC LIMIT ?)", new Object[]{HISTORY_MAX});
            }
        });
    }

    /** The history, most recently opened first. */
    public static void queryHistory(FnRunnable<List<InfoHistoryBean>> cb) {
        EXECUTOR.execute(() -> {
            List<InfoHistoryBean> list = new ArrayList<>();
            try (Cursor c = db().query(TABLE_HISTORY, new String[]{"news", "create_time"}, null, null, null, null, "create_time DESC, rowid DESC")) {
                while (c.moveToNext()) {
                    InfoStreamNewsBean bean = InfoStreamNewsBean.fromJson(c.getString(0));
                    if (bean != null) {
                        list.add(new InfoHistoryBean(bean, c.getLong(1)));
                    }
                }
            }
            answer(cb, list);
        });
    }

    public static void clearHistory() {
        EXECUTOR.execute(() -> db().delete(TABLE_HISTORY, null, null));
    }

    /**
     * Returns false without writing for a null news or one with no id. Otherwise CONFLICT_REPLACE
     * overwrites any row with the same id, which also moves it to the top because its create_time
     * is now.
     */
    private static boolean put(String table, InfoStreamNewsBean news, long time) {
        if (news == null || news.getId() == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("id", news.getId());
        values.put("news", news.toJson());
        values.put("create_time", time);
        return db().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    private static long count(String table, String where, String[] args) {
        try (Cursor c = db().query(table, new String[]{"COUNT(*)"}, where, args, null, null, null)) {
            // COUNT(*) without grouping yields one row, so the 0 fallback covers only a cursor
            // that cannot move to it.
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }
}
