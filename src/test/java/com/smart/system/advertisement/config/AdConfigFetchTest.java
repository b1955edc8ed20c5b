/*
 * Checks that JJAdManager.init with server config requests on fetches the slot list, stores it in
 * AdConfigPreference and parses it into AdConfigHelper's map. It also checks that RequestConfig
 * skips further fetches until AdConfigHelper.requestInterval has passed since the stored fetch
 * time. Requests are counted from the shared server's received log by path, relative to a count
 * taken at the start, because the server is shared. The fetch completes off the test thread, so
 * the helpers poll with short sleeps and looper idles.
 */
package com.smart.system.advertisement.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.smart.system.advertisement.AdSdkConfig;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.common.preference.AdConfigPreference;
import com.smart.system.commonlib.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/** JJAdManager.init fetches the ad config from the ad server, parses and stores it, and again only once the interval has passed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdConfigFetchTest {

    /**
     * Counts requests whose path ends with the spot-list endpoint; callers compare against a
     * baseline taken earlier, since other tests may already have hit it.
     */
    private static long spotListRequests(StandInServer server) {
        return server.received().stream().filter(r -> r.path.endsWith("lockimage/spotlist.do")).count();
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 seconds, until the stored config is non-empty; on
     * timeout it returns silently and the assertions that follow report the failure.
     */
    private static void waitForConfig(Application app) throws InterruptedException {
        for (int i = 0; i < 100 && AdConfigPreference.getInstance(app).getAdConfigData().isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void initFetchesStoresAndKeepsTheConfigForTheInterval() throws Exception {
        StandInServer server = StandInServer.shared();
        long before = spotListRequests(server);
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        JJAdManager.getInstance().init(app, new AdSdkConfig.Builder().setSmartLibsAppID("test")
                .setNeedReqServerConfig(true).build());
        waitForConfig(app);

        String stored = AdConfigPreference.getInstance(app).getAdConfigData();
        assertTrue(stored.contains("887100001"));
        // The server only hands sources of the SDKs the client lists: the retired partner's slot is gone.
        assertFalse(stored.contains("ad_feed_old"));
        assertNotNull(AdConfigHelper.getAdConfigMap().get("ad_splash"));
        assertEquals("TT", AdConfigHelper.getAdConfigMap().get("ad_splash").get(0).partnerName);
        // Exactly one fetch for the init call.
        assertEquals(before + 1, spotListRequests(server));

        // A second init right after the fetch must not request again, because the stored fetch
        // time is still within the interval.
        RequestConfig.getInstance().init(app);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, spotListRequests(server));

        // Once the interval has passed since the stored fetch, the next request fetches again.
        app.getSharedPreferences("smart_ad_config_preferences", 0).edit()
                .putLong("reques_ad_config_last_time", System.currentTimeMillis() - AdConfigHelper.requestInterval - 1000).commit();
        // The stored time was backdated by the interval plus 1000 ms, so this init fetches; the
        // loop waits up to about 5 seconds for the count to move past before + 1.
        RequestConfig.getInstance().init(app);
        for (int i = 0; i < 100 && spotListRequests(server) == before + 1; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(before + 2, spotListRequests(server));
    }

    @Test
    public void aConfigWithoutGlobalSettingsKeepsTheIntervalsAndLoadCount() throws Exception {
        long interval = AdConfigHelper.requestInterval;
        int loadCount = AdConfigHelper.maxLoadCount;
        // A config holding only an empty data array must leave requestInterval and maxLoadCount at
        // the values they had before parsing.
        AdConfigHelper.parseConfig("{\"data\":[]}");
        assertEquals(interval, AdConfigHelper.requestInterval);
        assertEquals(loadCount, AdConfigHelper.maxLoadCount);
    }
}
