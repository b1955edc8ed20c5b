/*
 * Covers the ad statistics path. A banner request through JJAdManager leaves events that
 * UploadStatisticsManager.uploadIfNeeded sends to the log upload endpoint,
 * AdEventReporter.reportAdResponseSimple hands its parameters to the app's stat agent, and a click
 * report reaches the bidding endpoint as JSON. Server checks read the shared server's received
 * requests by path and poll with short sleeps, since uploads complete off the test thread. The
 * click test restarts JJAdManager with a modified AdSdkConfig and flips a static switch on
 * AdConfigHelper, which it turns back off after waiting.
 */
package com.smart.system.advertisement.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdSdkConfig;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.stats.server.UploadStatisticsManager;
import com.smart.system.commonlib.AppContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StandInServer;

/** The ad events stored on the device (request, response, exposure, click) are uploaded to the ad server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdStatsUploadTest {

    @Test
    public void storedAdEventsAreUploaded() throws Exception {
        StandInServer server = StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        JJAdManager.getInstance().init(app, new AdSdkConfig.Builder().setSmartLibsAppID("test").setNeedReqServerConfig(false).build());
        JJAdManager.getInstance().initConfigData(app, StandInServer.data("ads-spotlist.json"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The test relies on this banner request for slot "ad_banner" leaving stored events for
        // the later upload; the listener ignores every callback.
        JJAdManager.getInstance().getBannerAdView(activity, "home", "ad_banner", new JJAdManager.AdEventListener() {
            public void onAdLoaded(AdBaseView view) { }
            public void onError() { }
            public void onAdClick() { }
            public void onAdClose() { }
            public void onADExposure(String panl) { }
            public void onADDismissed() { }
        }, new AdPosition.Builder().build());
        ShadowLooper.idleMainLooper();
        // Baseline of log uploads, so the wait below ends on a new upload and not on one from an
        // earlier test.
        long before = uploads(server);

        // The loop below then polls up to 100 times at 50 ms for the upload count to grow.
        UploadStatisticsManager.getInstance(app).uploadIfNeeded();
        for (int i = 0; i < 100 && uploads(server) == before; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // reduce((a, b) -> b) keeps the most recent matching request; its body must contain
        // 946400001, the value given as the second AdConfigData argument elsewhere in this file.
        StandInServer.Request upload = server.received().stream()
                .filter(r -> r.path.endsWith("lockimage/logUpload.do")).reduce((a, b) -> b).get();
        assertTrue(upload.body.contains("946400001"));
    }

    @Test
    public void simpleResponseReportCarriesThePriceAsCpSrc() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        List<Map<String, String>> reported = new ArrayList<>();
        // Replaces the static stat agent for this test and keeps only the parameter maps of
        // "resp_ad_adapter" events.
        JJAdManager.setAppStatAgent(new JJAdManager.AppStatAgent() {
            public void onEvent(Context context, String event) { }
            public void onEvent(Context context, String event, String value) { }
            public void onEvent(Context context, String event, Map<String, String> params) {
                if (event.equals("resp_ad_adapter")) {
                    reported.add(params);
                }
            }
        });

        // The fourth argument, "120", must come back as cpSrc in the reported parameters, and no
        // partner_adType key may appear.
        AdEventReporter.reportAdResponseSimple(app, new AdConfigData("5001001", "946400001", "ad_banner", 6), "home", "120",
                true, "0", "", 10, "unknown");

        assertEquals("120", reported.get(0).get("cpSrc"));
        assertFalse(reported.get(0).containsKey("partner_adType"));
    }

    @Test
    public void clickOnAdWithQuotedTitleUploadsValidJson() throws Exception {
        StandInServer server = StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        AdSdkConfig sdkConfig = new AdSdkConfig.Builder().setSmartLibsAppID("test").setNeedReqServerConfig(false).build();
        Field uploadService = AdSdkConfig.class.getDeclaredField("needUploadEcpmService"); // no builder setter
        uploadService.setAccessible(true);
        uploadService.setBoolean(sdkConfig, true);
        // deinit comes first so the following init takes the config whose upload flag was just set
        // by reflection.
        JJAdManager.getInstance().deinit(app);
        JJAdManager.getInstance().init(app, sdkConfig);
        // Static switch for click uploads; it is set back to false after the wait so later tests
        // see it off.
        AdConfigHelper.uploadClickAdSwitch = true;
        // An anonymous subclass gives a bare AdBaseData; the title holds double quotes so the test
        // can check they survive in the JSON body.
        AdBaseData<Object> ad = new AdBaseData<Object>() { };
        ad.setTitle("The \"best\" phone");
        ad.isUploadService = true;

        AdEventReporter.reportAdClick(app, new AdConfigData("5001001", "946400001", "ad_banner", 6), "home", ad, null);
        // Polls up to 100 times at 50 ms with sleeps only; the main looper is not idled here.
        for (int i = 0; i < 100 && clickUpload(server) == null; i++) {
            Thread.sleep(50);
        }
        AdConfigHelper.uploadClickAdSwitch = false;

        StandInServer.Request upload = clickUpload(server);
        // JSONObject fails to parse the body if the quotes were not escaped; eventValue.ad_title
        // must come back unchanged.
        assertEquals("The \"best\" phone", new JSONObject(upload.body).getJSONObject("eventValue").getString("ad_title"));
    }

    /**
     * First bidding-endpoint request whose body mentions ad_click, or null while none has arrived,
     * which is the polling loop's stop test.
     */
    private static StandInServer.Request clickUpload(StandInServer server) {
        return server.received().stream()
                .filter(r -> r.path.endsWith("api/log/upload/bidding") && r.body.contains("ad_click")).findFirst().orElse(null);
    }

    private static long uploads(StandInServer server) {
        return server.received().stream().filter(r -> r.path.endsWith("lockimage/logUpload.do")).count();
    }
}
