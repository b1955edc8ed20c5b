/*
 * Loads the tech channel's first two pages through InfoStreamRepository against the shared server
 * and compares their ids with the tech array in the server's news-items.json. A fresh repository
 * for the same tab is then expected to read the same twelve back from its cache. The channel list
 * must arrive before the tech channel can be picked, which is why the test polls for a non-zero
 * channel response version after the manager starts.
 */
package com.smart.system.infostream.newscard.presenter;

import com.smart.app.jijia.xin.todayBigLook.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.userinfo.ModelManager;
import infostream.NewsResult;
import server.StandInServer;

/** A tab's pages through the repository: the server's items in order, kept for the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InfoStreamRepositoryTest {

    @Test
    public void aTabsFirstAndSecondPageHoldTheServersItemsInOrder() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        AppTestSupport.loginFirst();
        InfoStreamManager.getInstance().start(app);
        for (int i = 0; i < 100 && ModelManager.getChannelModel().getChannelResponse().getVersion() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        MultiChannel tech = null;
        // Picks the channel whose id is tech from those listed for this position id; tech stays
        // null if none matches.
        for (MultiChannel channel : ModelManager.getChannelModel().getChannelResponse().getChannelsByPosId("65ca7338a221985b7c543d241ef29787")) {
            if ("tech".equals(channel.getId())) {
                tech = channel;
            }
        }
        // The server's own data gives the expected order; each item in the tech array keeps its id
        // under the key i.
        JSONArray serverItems = new JSONObject(StandInServer.data("news-items.json")).getJSONArray("tech");

        InfoStreamRepository repository = InfoStreamRepository.create(app, "home", tech);
        // loadTop is expected to give the first 6 server items, and loadBottom with 1 the first
        // 12, the first page included.
        InfoStreamResult2 first = repository.loadTop(false, "test", 0, true, null);
        InfoStreamResult2 second = repository.loadBottom(1, "test", true, null);

        assertEquals(NewsResult.SUCCESS, first.getResult());
        assertEquals(ids(serverItems, 0, 6), ids(first.getData()));
        assertEquals(ids(serverItems, 0, 12), ids(second.getData()));
        assertEquals("tech", ((InfoStreamNewsBean) first.getData().get(0)).getChannelId());

        // A new repository for the same position and channel reads 12 cached items from 0, so the
        // loads above were stored.
        InfoStreamRepository next = InfoStreamRepository.create(app, "home", tech);
        assertEquals(ids(serverItems, 0, 12), ids(next.loadCache(0, 12, true).getData()));
    }

    /**
     * Reads the id under key i for indexes from up to to, end exclusive, so (0, 6) gives the first
     * six.
     */
    private static List<String> ids(JSONArray items, int from, int to) throws Exception {
        List<String> ids = new ArrayList<>();
        for (int i = from; i < to; i++) {
            ids.add(items.getJSONObject(i).getString("i"));
        }
        return ids;
    }

    /**
     * Each item is cast to InfoStreamNewsBean, so any other kind of item fails the test with a
     * ClassCastException.
     */
    private static List<String> ids(List<NewsCardItem2> items) {
        List<String> ids = new ArrayList<>();
        for (NewsCardItem2 item : items) {
            ids.add(((InfoStreamNewsBean) item).getId());
        }
        return ids;
    }

}
