/*
 * Checks that FeedListFetcher returns two consecutive pages of the tech tab in the server's order.
 * The two calls differ only in the seventh argument, 0 and then 1, and in the refresh kind. With
 * the 5 that follows, the expected ids are items 0 to 4 and then 5 to 9 of the tech array in
 * news-items.json, and the second page must report more. Both ids helpers reduce their input to
 * plain id lists so the pages compare with equals.
 */
package app.infostream.request;

import com.smart.app.jijia.xin.todayBigLook.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.app.Application;

import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.entity.InfoStreamItem;
import com.smart.system.infostream.entity.InfoStreamListResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import model.Result;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedListFetcherTest {

    @Test
    public void firstAndSecondPageOfATabHoldTheServersItemsInOrder() throws Exception {
        // Makes sure the shared server exists before the fetches run.
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ChannelType.init(app);
        JSONArray serverItems = new JSONObject(StandInServer.data("news-items.json")).getJSONArray("tech");
        AppTestSupport.loginFirst();

        Result<InfoStreamListResponse> first = FeedListFetcher.fetchFeedList("home", "tech", 0, null, false,
                0, 0, 5, 0, "top_refresh", null, null);
        Result<InfoStreamListResponse> second = FeedListFetcher.fetchFeedList("home", "tech", 0, null, false,
                0, 1, 5, 0, "bottom_load", null, null);

        assertEquals(ids(serverItems, 0, 5), ids(first.getData().getData()));
        assertEquals(ids(serverItems, 5, 10), ids(second.getData().getData()));
        assertTrue(second.getData().isMore());
    }


    /**
     * Reads the "i" field over the half-open range from to to; for example, (0, 5) gives the ids
     * of the first five items.
     */
    private static List<String> ids(JSONArray items, int from, int to) throws Exception {
        List<String> ids = new ArrayList<>();
        for (int i = from; i < to; i++) {
            ids.add(items.getJSONObject(i).getString("i"));
        }
        return ids;
    }

    /**
     * Builds the same kind of list from the id field of each response item.
     */
    private static List<String> ids(List<InfoStreamItem> items) {
        List<String> ids = new ArrayList<>();
        for (InfoStreamItem item : items) {
            ids.add(item.id);
        }
        return ids;
    }
}
