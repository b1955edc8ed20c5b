/*
 * Checks how the info stream starts. The first test starts InfoStreamManager against the shared
 * StandInServer and waits for the config and channel answers. It then checks that a fresh
 * ConfigModel reads the same refresh number after init, so the config is kept for later starts.
 * The second test parses a channel response by hand to see how tabs with one sort order are
 * merged. The third starts SmartInfoStream once without a network and once with it, and checks
 * that the app id given at init reaches JJAdManager.
 */
package com.smart.system.infostream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.entity.InfoStreamChannelResponse;
import com.smart.system.infostream.entity.MultiChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.userinfo.ConfigModel;
import app.userinfo.ModelManager;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedStartTest {

    @Test
    public void startFetchesConfigAndChannelsAndKeepsThemForTheNextStart() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");

        InfoStreamManager.getInstance().start(app);
        // Waits for both answers (an earlier test's start may have left channels in the singletons).
        for (int i = 0; i < 100 && (ModelManager.getChannelModel().getChannelResponse().getVersion() == 0
                || ConfigModel.getConfig().getRefreshNumber() != 6); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(6, ConfigModel.getConfig().getRefreshNumber());
        List<String> tabs = new ArrayList<>();
        for (MultiChannel channel : ModelManager.getChannelModel().getChannelResponse().getChannelsByPosId("65ca7338a221985b7c543d241ef29787")) {
            tabs.add(channel.getId());
        }
        assertEquals(List.of("recommend", "tech", "video"), tabs);

        // A new ConfigModel that only runs init() still sees 6, so the fetched config was stored
        // and not only held in the singleton.
        ConfigModel next = new ConfigModel();
        next.init();
        assertEquals(6, next.getConfigResponse().getData().getRefreshNumber());
    }

    @Test
    public void tabsOfOneSortOrderKeepTheServerOrderAndTheHigherPrioritySource() {
        AppContext.init(RuntimeEnvironment.getApplication(), "test");
        // Only id and priority vary; position and sortOrder are the same for all three, so the tab
        // order can only come from list order and priority.
        String channel = "{\"id\":\"%s\",\"positionId\":\"home\",\"sortOrder\":1,\"priority\":%d}";
        InfoStreamChannelResponse response = InfoStreamChannelResponse.parse("{\"ver\":1,\"data\":["
                + String.format(channel, "video", 1) + "," + String.format(channel, "tech", 10) + ","
                + String.format(channel, "video", 5) + "]}");

        // The merge must run before getChannelsByPosId reads the tabs.
        response.transformMultiChannel();

        List<MultiChannel> tabs = response.getChannelsByPosId("home");
        // The two video entries have priorities 1 and 5 and become one tab in the first video's
        // place, carrying priority 5; tech stays second.
        assertEquals("video", tabs.get(0).getId());
        assertEquals(5, tabs.get(0).getChannelBean().getPriority());
        assertEquals("tech", tabs.get(1).getId());
    }

    @Test
    public void aStartWithoutNetworkLeavesTheSetupToAStartOnceTheNetworkIsBack() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        // The active network is saved so it can be restored after the first start.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        SmartInfoStream.getInstance().init(app, SmartInfoConfig.obtain().setSmartLibsAppID("feed-app"));

        // The first start runs with no active network; the second, with the network restored, must
        // finish the setup, seen from the app id reaching JJAdManager.
        shadowOf(cm).setActiveNetworkInfo(null);
        SmartInfoStream.getInstance().start();
        shadowOf(cm).setActiveNetworkInfo(network);
        SmartInfoStream.getInstance().start();

        assertEquals("feed-app", JJAdManager.getInstance().getSmartLibsAppID());
    }
}
