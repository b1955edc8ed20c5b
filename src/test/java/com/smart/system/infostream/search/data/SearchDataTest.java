/*
 * Runs the search list API synchronously through CallExecutor with a SearchRequest for one word
 * and the home request parameters. It expects every returned hit to contain the word in its title,
 * and the ids to be exactly tech-002 and tech-006, in that order.
 */
package com.smart.system.infostream.search.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.network.JsonResult;
import com.smart.system.infostream.ChannelType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.infostream.request.InfoStreamApi;
import app.infostream.request.InfoStreamParams;
import model.Result;
import net.taltatia.CallExecutor;
import net.taltatia.RequestTag;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchDataTest {

    @Test
    public void searchReturnsTheMatchingItems() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ChannelType.init(app);

        Result<JsonResult<SearchResultPage>> result = CallExecutor.execute(InfoStreamApi.api.searchList(
                new SearchRequest(0, 10, "芯片", null), InfoStreamParams.buildHomeParams(), RequestTag.create()));

        List<String> ids = new ArrayList<>();
        // Two wrappers deep: the Result holds the JsonResult, whose data is the page of items.
        for (SearchResultItemBean hit : result.getData().getData().getItems()) {
            assertTrue(hit.getTitle().contains("芯片"));
            ids.add(hit.getId());
        }
        // List equality checks order and count, so an extra hit or the two ids swapped fails.
        assertEquals(List.of("tech-002", "tech-006"), ids);
    }
}
