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

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
        ChannelBean tech = ChannelBean.fromJson(new JSONObject("{\"id\":\"tech\",\"positionId\":\"home\"}"));
        InfoStreamNewsBean news = new InfoStreamNewsBean();
        news.setId("tech-003");

        InfoStreamAnalytics.reportClick(new MultiChannel(tech, false), news, "click");

        boolean sent = false;
        for (int i = 0; i < 100 && !sent; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (StandInServer.Request request : server.received()) {
                sent |= request.path.endsWith("/feed/check.do")
                        && "smart_info_click".equals(request.params.get("event")) && request.body.contains("tech-003");
            }
            Thread.sleep(30);
        }
        assertTrue(sent);
    }
}
