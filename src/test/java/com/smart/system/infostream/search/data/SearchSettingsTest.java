/*
 * Asks SearchSettings for hot words twice, through callbacks that append each answer to a list,
 * and counts the hot-list requests the shared server records. The first ask must return true, send
 * exactly one search/top request and give non-empty words. The second, made straight after, must
 * return false and yield a list equal to the first.
 */
package com.smart.system.infostream.search.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.Callback;
import com.smart.system.infostream.ChannelType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** The search box's hot words come from the news server's hot list; a second ask within 10 minutes is answered from memory. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchSettingsTest {

    /**
     * Spins the main looper for up to 10 seconds until a callback has added an answer, fails with
     * no answer otherwise, and returns the first answer.
     */
    private static List<HotInfo> await(List<List<HotInfo>> answers) {
        long end = System.currentTimeMillis() + 10000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertFalse("no answer", answers.isEmpty());
        return answers.get(0);
    }

    /**
     * The callback only appends, so an empty outer list means no answer yet.
     */
    private static Callback<List<HotInfo>> into(List<List<HotInfo>> answers) {
        return new Callback<List<HotInfo>>() {
            @Override
            public void call(List<HotInfo> hotInfos) {
                answers.add(hotInfos);
            }
        };
    }

    @Test
    public void hotWordsComeFromTheServer() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ChannelType.init(app);
        // Counting beforehand lets the filter below skip requests the shared server received
        // earlier.
        int requestsBefore = StandInServer.shared().received().size();

        List<List<HotInfo>> first = new ArrayList<>();
        assertTrue(SearchSettings.getInstance().getHotInfosAsync(into(first)));
        List<HotInfo> words = await(first);
        assertFalse(words.isEmpty());
        for (HotInfo info : words) {
            assertFalse(info.getWord().isEmpty());
        }
        // Only paths containing search/top count, so other requests made during the ask do not
        // affect the total of 1.
        long hotListRequests = StandInServer.shared().received().stream()
                .skip(requestsBefore).filter(r -> r.path.contains("search/top")).count();
        assertEquals(1, hotListRequests);

        List<List<HotInfo>> second = new ArrayList<>();
        // The second ask, made well within 10 minutes, returns false, and its callback still
        // receives an equal list.
        assertFalse(SearchSettings.getInstance().getHotInfosAsync(into(second)));
        assertEquals(words, await(second));
    }
}
