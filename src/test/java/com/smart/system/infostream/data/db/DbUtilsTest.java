/*
 * Checks the favourite and history stores through their callback APIs. Each call is handed a
 * callback that appends its answer to a list, and await idles the main looper until that list has
 * an entry. The favourite test adds, lists, checks and removes one news item and sees the exists
 * flag false before and after. The history test records three reads with one repeat, gets back two
 * entries newest first, and finds none after clearing.
 */
package com.smart.system.infostream.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.newscard.FnRunnable;
import com.smart.system.infostream.newscard.ResultCallback;
import com.smart.system.infostream.ui.favorite.FavUtils;
import com.smart.system.infostream.ui.favorite.InfoFavoriteBean;
import com.smart.system.infostream.ui.history.InfoHistoryBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import store.HistoryStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbUtilsTest {

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication(), "test");
        // Cleared before each test so checkFavoriteExist can't reuse a value left by an earlier
        // test.
        FavUtils.setFavoriteExist(null);
    }

    /**
     * Only id and title are set, the two fields the tests below read back.
     */
    private static InfoStreamNewsBean news(String id, String title) {
        InfoStreamNewsBean bean = new InfoStreamNewsBean();
        bean.setId(id);
        bean.setTitle(title);
        return bean;
    }

    /** Runs the main looper until the callback has answered. */
    private static <T> T await(List<T> answers) {
        // Waits at most 5000 ms of wall time; if no answer has come, answers.get(0) throws
        // IndexOutOfBoundsException instead of returning null.
        long end = System.currentTimeMillis() + 5000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // Yielding between idles gives other threads a chance to run.
            Thread.yield();
        }
        return answers.get(0);
    }

    /**
     * Adapts a list to the FnRunnable callback that DbUtils and FavUtils take, appending answers
     * in arrival order.
     */
    private static <T> FnRunnable<T> into(List<T> answers) {
        return new FnRunnable<T>() {
            @Override
            protected void call(T t) {
                answers.add(t);
            }
        };
    }

    @Test
    public void favouriteAddedIsListedAndRemoved() {
        List<Boolean> exist = new ArrayList<>();
        FavUtils.checkFavoriteExist(into(exist));
        assertEquals(Boolean.FALSE, await(exist));

        List<Boolean> written = new ArrayList<>();
        DbUtils.updateFavorite(news("n1", "First news"), true, into(written));
        assertTrue(await(written));

        List<List<InfoFavoriteBean>> listed = new ArrayList<>();
        DbUtils.queryFavorites(into(listed));
        List<InfoFavoriteBean> favorites = await(listed);
        assertEquals(1, favorites.size());
        assertEquals("First news", favorites.get(0).getNewsBean().getTitle());

        List<Boolean> status = new ArrayList<>();
        DbUtils.checkFavoriteStatus("n1", into(status));
        assertTrue(await(status));

        List<Boolean> removed = new ArrayList<>();
        DbUtils.updateFavorite(news("n1", "First news"), false, into(removed));
        assertTrue(await(removed));
        // Cleared again so the next check looks at the store after the removal and not at the
        // value from the first check.
        FavUtils.setFavoriteExist(null);
        List<Boolean> existAfter = new ArrayList<>();
        FavUtils.checkFavoriteExist(into(existAfter));
        assertEquals(Boolean.FALSE, await(existAfter));
    }

    @Test
    public void historyRecordedNewestFirstThenCleared() {
        HistoryStore.record(news("a", "Read first"));
        HistoryStore.record(news("b", "Read second"));
        // a is recorded twice, yet the history holds one entry for it, and being the later read it
        // comes first: 2 entries, a at index 0.
        HistoryStore.record(news("a", "Read first"));

        List<List<InfoHistoryBean>> listed = new ArrayList<>();
        // queryAll takes a ResultCallback rather than a FnRunnable, so this callback is written
        // out inline.
        HistoryStore.queryAll(new ResultCallback<List<InfoHistoryBean>>() {
            @Override
            protected void call(List<InfoHistoryBean> list) {
                listed.add(list);
            }
        });
        List<InfoHistoryBean> history = await(listed);
        assertEquals(2, history.size());
        assertEquals("a", history.get(0).getNewsBean().getId());

        HistoryStore.clearAll();
        List<List<InfoHistoryBean>> after = new ArrayList<>();
        // Read back through DbUtils rather than HistoryStore, so both read paths must agree the
        // history is empty.
        DbUtils.queryHistory(into(after));
        assertEquals(0, await(after).size());
    }
}
