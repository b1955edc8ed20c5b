/*
 * Robolectric tests that check analytics reports arrive at the shared local test server. Each test
 * first initialises AppContext and ChannelType on the Robolectric application, then fires one
 * report. After that it polls the server's received requests until a matching one shows up. Each
 * polling round idles the main looper so that posted work runs, then sleeps 30 ms so work on other
 * threads can progress.
 */
package infostream.analytics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.search.data.SearchResultItemBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InfoStreamAnalyticsTest {

    @Test
    public void aFeedClickIsReportedToTheNewsServerWithTheNewsId() throws Exception {
        StandInServer server = StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ChannelType.init(app);
        // The channel is built from JSON carrying only an id and a positionId, which is all this
        // click report is given besides the news item.
        ChannelBean tech = ChannelBean.fromJson(new JSONObject("{\"id\":\"tech\",\"positionId\":\"home\"}"));
        InfoStreamNewsBean news = new InfoStreamNewsBean();
        news.setId("tech-003");

        InfoStreamAnalytics.reportClick(new MultiChannel(tech, false), news, "click");

        // The loop polls for at most 100 rounds of 30 ms, about 3 s, and leaves as soon as one
        // request matches.
        boolean sent = false;
        for (int i = 0; i < 100 && !sent; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (StandInServer.Request request : server.received()) {
                // With `|=`, a match found in an earlier request is not lost. A request matches
                // only if its path ends in /feed/check.do, its event parameter is
                // smart_info_click, and its body holds the news id.
                sent |= request.path.endsWith("/feed/check.do")
                        && "smart_info_click".equals(request.params.get("event")) && request.body.contains("tech-003");
            }
            Thread.sleep(30);
        }
        assertTrue(sent);
    }

    @Test
    public void aSearchHitWithAnImageIsReportedWithTheSideImageLayout() throws Exception {
        StandInServer server = StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ChannelType.init(app);
        SearchResultItemBean hit = new SearchResultItemBean();
        hit.imageUrls = List.of("http://127.0.0.1/hit.jpg");

        // The string "hit-with-image" serves as the marker that the poll below searches for in
        // request bodies.
        InfoStreamAnalytics.reportSearchResultClick(app, "hit-with-image", hit, null);

        String body = null;
        for (int i = 0; i < 100 && body == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (StandInServer.Request request : server.received()) {
                if (request.body.contains("hit-with-image")) {
                    // If several requests contain the marker, the last one in the received list is
                    // the one checked.
                    body = request.body;
                }
            }
            Thread.sleep(30);
        }
        // The body is the failure message, so a wrong layout shows what was actually sent.
        assertTrue(body, body.contains("\"viewType\":\"title_left_img_desc\""));
    }
}
