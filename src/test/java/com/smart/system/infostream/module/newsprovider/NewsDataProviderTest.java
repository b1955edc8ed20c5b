/*
 * Checks the order in which NewsDataProviderImpl serves the widget channel's news after a
 * logged-in start of InfoStreamManager against the shared server. Three three-item requests go
 * through get, which turns the provider's callback into a return value by polling the main looper.
 * Between the second and third requests a click on widget-001 changes what comes back.
 */
package com.smart.system.infostream.module.newsprovider;

import com.smart.app.jijia.xin.todayBigLook.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.Callback;
import com.smart.system.infostream.InfoGlobalSettings;
import com.smart.system.infostream.InfoStreamManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.userinfo.ModelManager;
import server.StandInServer;

/** The news widget's data: the widget channel's news from the stand-in server, least recently shown first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsDataProviderTest {

    @Test
    public void widgetGetsTheServersNewsLeastRecentlyShownFirstAndSkipsClickedOnes() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        AppTestSupport.loginFirst();
        InfoGlobalSettings.get().setNewsWidgetPosId("news_widget");
        InfoStreamManager.getInstance().start(app);
        // Up to 100 tries of 50 ms, about 5 seconds, ending early once the channel response
        // version is non-zero; idling lets results posted to the main looper land.
        for (int i = 0; i < 100 && ModelManager.getChannelModel().getChannelResponse().getVersion() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        NewsDataProviderImpl provider = new NewsDataProviderImpl();

        // With widget-001 excluded, the next three ids come back.
        NewsData first = get(provider, new ReqParams().setSize(3)
                .setExclusionNewsIds(Collections.singletonList("widget-001")));
        assertEquals("资讯", first.getChannelName());
        assertEquals(List.of("widget-002", "widget-003", "widget-004"), ids(first));

        // widget-001, excluded before and so never shown, now leads, followed by the unshown
        // widget-005 and widget-006; 002 to 004 were just shown and wait.
        NewsData second = get(provider, new ReqParams().setSize(3));
        assertEquals(List.of("widget-001", "widget-005", "widget-006"), ids(second));

        // After the click, widget-001 is skipped, and 002 to 004, shown before 005 and 006, are
        // the least recently shown.
        provider.handleClick(new View(app), second.getItems().get(0));
        NewsData third = get(provider, new ReqParams().setSize(3));
        assertEquals(List.of("widget-002", "widget-003", "widget-004"), ids(third));
    }

    /**
     * Up to 200 polls of 30 ms, about 6 seconds, idling the main looper so a callback posted there
     * can run; returns null if none answered in time.
     */
    private static NewsData get(NewsDataProviderImpl provider, ReqParams params) throws Exception {
        Thread.sleep(5); // each call's use time differs from the one before
        NewsData[] result = {null};
        provider.getDataAsync("test", params, new Callback<NewsData>() {
            @Override
            public void call(NewsData data) {
                result[0] = data;
            }
        });
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    /**
     * Keeps item order, so the assertions check order as well as membership.
     */
    private static List<String> ids(NewsData data) {
        List<String> ids = new ArrayList<>();
        for (NewsDataItem item : data.getItems()) {
            ids.add(item.getNewsBean().getId());
        }
        return ids;
    }

}
