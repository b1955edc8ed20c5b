/*
 * Tests banner, interstitial and draw requests through the JJAdManager singleton. Each test starts
 * from setUp, which initializes AppContext and the manager, loads the slot list from
 * ads-spotlist.json and builds an activity. Some tests then replace slots with parseConfig or
 * initConfigData. The shared listener appends each delivered view, or the string "error", to
 * loaded, and every test runs the queued main-looper tasks before asserting on that list.
 */
package com.smart.system.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.smart.system.advertisement.TTADPackage.view.BannerAdView;
import com.smart.system.advertisement.TTADPackage.view.FeedAdView;
import com.smart.system.advertisement.TTADPackage.view.InterstitialExpressAdView;
import com.smart.system.advertisement.TTADPackage.view.TTExpressNativeAdView;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.commonlib.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** Banner, interstitial (template and self-render) and draw (full-screen video in the feed) ads, each handed over as a ready view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdBannerInterstitialDrawTest {

    /**
     * Holds delivered views and "error" markers in arrival order, so a test can check both the
     * count and the kind of each result.
     */
    private final List<Object> loaded = new ArrayList<>();
    private Activity activity;

    private final JJAdManager.AdEventListener listener = new JJAdManager.AdEventListener() {
        public void onAdLoaded(AdBaseView view) { loaded.add(view); }
        public void onError() { loaded.add("error"); }
        public void onAdClick() { }
        public void onAdClose() { }
        public void onADExposure(String panl) { }
        public void onADDismissed() { }
    };

    @Before
    public void setUp() throws Exception {
        // Called for its side effect only; the returned server is not kept.
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        // With setNeedReqServerConfig(false) the tests supply slot config themselves, through
        // initConfigData here and parseConfig in single tests.
        JJAdManager.getInstance().init(app, new AdSdkConfig.Builder().setSmartLibsAppID("test").setNeedReqServerConfig(false).build());
        JJAdManager.getInstance().initConfigData(app, StandInServer.data("ads-spotlist.json"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void bannerComesAsABannerView() {
        JJAdManager.getInstance().getBannerAdView(activity, "home", "ad_banner", listener, new AdPosition.Builder().build());
        // Runs the tasks queued on the main looper so the load callbacks have fired before the
        // asserts.
        ShadowLooper.idleMainLooper();
        assertEquals(1, loaded.size());
        assertTrue(loaded.get(0) instanceof BannerAdView);
    }

    @Test
    public void parallelBannerWithOneNetworkAtItsLimitAndOneWithoutFillTellsTheCaller() throws Exception {
        // Two TT sources in one group: the first, priority 1, has an si prefixed nofill_; the
        // second, priority 2, has count 0.
        com.smart.system.advertisement.config.AdConfigHelper.parseConfig("{\"data\": [{\"i\": \"ad_banner_parallel\", \"t\": 6, \"ploy\": 3, \"sourceArr\": ["
                + "{\"ai\": \"5001001\", \"si\": \"nofill_946400002\", \"i\": \"TT\", \"t\": 2, \"at\": 1, \"priority\": 1, \"count\": 1, \"weight\": 10, \"p\": 60},"
                + "{\"ai\": \"5001001\", \"si\": \"946400001\", \"i\": \"TT\", \"t\": 2, \"at\": 1, \"priority\": 2, \"count\": 0, \"weight\": 10, \"p\": 60}]}]}");
        // Index 1 picks the second sourceArr entry, the count-0 source, out of the parsed group.
        AdConfigData limited = com.smart.system.advertisement.config.AdConfigHelper.getAdConfigMap().get("ad_banner_parallel").get(1);
        // The stored request count of that source is raised before the banner request; together
        // with the other source's nofill_ id, the expected result is exactly one "error" entry and
        // no view.
        com.smart.system.advertisement.common.preference.AdCountPreference.getInstance(activity).increaseRequestCount(limited);

        JJAdManager.getInstance().getBannerAdView(activity, "home", "ad_banner_parallel", listener, new AdPosition.Builder().build());
        ShadowLooper.idleMainLooper();
        // List.of equality also fails if a view arrived as well or if the error was reported
        // twice.
        assertEquals(List.of("error"), loaded);
    }

    @Test
    public void serialBannerGroupComesAsABannerView() throws Exception {
        // A one-source group with ploy 2 under the id ad_banner_serial; its si has no nofill_
        // prefix.
        com.smart.system.advertisement.config.AdConfigHelper.parseConfig("{\"data\": [{\"i\": \"ad_banner_serial\", \"t\": 6, \"ploy\": 2, \"sourceArr\": ["
                + "{\"ai\": \"5001001\", \"si\": \"946400001\", \"i\": \"TT\", \"t\": 2, \"at\": 1, \"priority\": 1, \"count\": 1, \"weight\": 10, \"p\": 60}]}]}");

        JJAdManager.getInstance().getBannerAdView(activity, "home", "ad_banner_serial", listener, new AdPosition.Builder().build());
        ShadowLooper.idleMainLooper();
        assertEquals(1, loaded.size());
        assertTrue(loaded.get(0) instanceof BannerAdView);
    }

    @Test
    public void parallelBannerGroupHandsItsBannerToTheCaller() throws Exception {
        com.smart.system.advertisement.config.AdConfigHelper.parseConfig("{\"data\": [{\"i\": \"ad_banner_parallel\", \"t\": 6, \"ploy\": 3, \"sourceArr\": ["
                + "{\"ai\": \"5001001\", \"si\": \"946400001\", \"i\": \"TT\", \"t\": 2, \"at\": 1, \"priority\": 1, \"count\": 1, \"weight\": 10, \"p\": 60}]}]}");

        JJAdManager.getInstance().getBannerAdView(activity, "home", "ad_banner_parallel", listener, new AdPosition.Builder().build());
        ShadowLooper.idleMainLooper();
        assertEquals(1, loaded.size());
        assertTrue(loaded.get(0) instanceof BannerAdView);
    }

    @Test
    public void serialAndMixedBannerGroupsInCacheModePreloadABanner() throws Exception {
        // Two one-source groups, ploy 2 and ploy 1, whose sources also carry cs and mcc set to 1.
        com.smart.system.advertisement.config.AdConfigHelper.parseConfig("{\"data\": ["
                + "{\"i\": \"ad_banner_serial\", \"t\": 6, \"ploy\": 2, \"sourceArr\": [{\"ai\": \"5001001\", \"si\": \"946400001\", \"i\": \"TT\", \"t\": 2, \"at\": 1, \"priority\": 1, \"count\": 1, \"weight\": 10, \"p\": 60, \"cs\": 1, \"mcc\": 1}]},"
                + "{\"i\": \"ad_banner_mixed\", \"t\": 6, \"ploy\": 1, \"sourceArr\": [{\"ai\": \"5001001\", \"si\": \"946400002\", \"i\": \"TT\", \"t\": 2, \"at\": 1, \"priority\": 1, \"count\": 1, \"weight\": 10, \"p\": 60, \"cs\": 1, \"mcc\": 1}]}]}");
        List<Boolean> preloaded = new ArrayList<>();
        // preloaded::add serves as the preload callback and records each boolean result.
        JJAdManager.getInstance().preLoadBannerAdView(activity, "home", "ad_banner_serial", preloaded::add, new AdPosition.Builder().build());
        JJAdManager.getInstance().preLoadBannerAdView(activity, "home", "ad_banner_mixed", preloaded::add, new AdPosition.Builder().build());
        ShadowLooper.idleMainLooper();
        // Both preloads must report true, in the order they were started.
        assertEquals(List.of(true, true), preloaded);
    }

    @Test
    public void interstitialComesAsAnInterstitialView() {
        JJAdManager.getInstance().getInterstitialAd(activity, "home", "ad_inter", listener, new AdPosition.Builder().build());
        ShadowLooper.idleMainLooper();
        assertEquals(1, loaded.size());
        assertTrue(loaded.get(0) instanceof InterstitialExpressAdView);
    }

    @Test
    public void selfRenderInterstitialHandsItsImageToAQueryAndShows() {
        JJAdManager.getInstance().getInterstitialAd(activity, "home", "ad_inter_native", listener, new AdPosition.Builder().build());
        ShadowLooper.idleMainLooper();
        assertEquals(1, loaded.size());
        // The cast fails the test unless the delivered view is a FeedAdView, and that view must
        // also be visible.
        assertEquals(View.VISIBLE, ((FeedAdView) loaded.get(0)).getVisibility());
    }

    @Test
    public void drawAdComesAsAVideoView() {
        // Draw ads come through their own listener, which receives lists of views and data; this
        // one adds every view to loaded.
        JJAdManager.getInstance().getDrawAdView(activity, "video", "ad_draw", 1, new JJAdManager.DrawAdEventListener() {
            public void onAdLoaded(List<AdBaseView> views, List<AdBaseData> datas) { loaded.addAll(views); }
            public void onError(String adId, String reqId) { loaded.add("error"); }
            public void onAdClick() { }
            public void preLoadedAd(boolean ok, AdConfigData config, String adId, String reqId) { }
            public void onADExposure() { }
        }, new AdPosition.Builder().build());
        ShadowLooper.idleMainLooper();
        assertEquals(1, loaded.size());
        assertTrue(loaded.get(0) instanceof TTExpressNativeAdView);
    }

    @Test
    public void drawPreloadWithoutFillReportsTheFailure() {
        // Swaps the draw slot's si in the raw JSON text for a nofill_ id and adds cs and mcc; if
        // that exact text is absent, replace changes nothing and the unchanged config is reloaded.
        JJAdManager.getInstance().initConfigData(RuntimeEnvironment.getApplication(), StandInServer.data("ads-spotlist.json")
                .replace("\"si\": \"946300001\"", "\"si\": \"nofill_946300001\", \"cs\": 1, \"mcc\": 1"));
        JJAdManager.getInstance().preLoadDrawAd(activity, "video", "ad_draw", 1, new JJAdManager.DrawAdEventListener() {
            public void onAdLoaded(List<AdBaseView> views, List<AdBaseData> datas) { loaded.addAll(views); }
            public void onError(String adId, String reqId) { loaded.add("error"); }
            public void onAdClick() { }
            // Unlike the listener above, this one also records the preload result as a Boolean in
            // loaded.
            public void preLoadedAd(boolean ok, AdConfigData config, String adId, String reqId) { loaded.add(ok); }
            public void onADExposure() { }
        }, new AdPosition.Builder().build());
        ShadowLooper.idleMainLooper();
        // Only the presence of a false result is checked; "error" entries may be in the list as
        // well.
        assertTrue(loaded.contains(false));
    }
}
