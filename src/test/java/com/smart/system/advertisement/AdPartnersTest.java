/*
 * Tests that the partner named in a slot's config decides which code path serves the request, for
 * feed, banner, interstitial and splash slots of several partners. Setup matches the other ad
 * tests. The feed listener marks every result as shown and puts data items before views into one
 * ads list. Stat events are caught by replacing the static AppStatAgent. showSplash runs a splash
 * request and returns the callback names it recorded, which tests then extend by advancing the
 * looper clock.
 */
package com.smart.system.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.smart.system.advertisement.BMOBADPackage.view.BmobExpressFeedView;
import com.smart.sdk.zhitouadvertise.ZhitouSplashView;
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
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/** The config picks the partner of a slot: the same feed call is served by the Baidu or the YLH code path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdPartnersTest {

    /**
     * A mixed list of AdBaseData and AdBaseView; within one callback the data come first, so tests
     * index and cast by position.
     */
    private final List<Object> ads = new ArrayList<>();
    private Activity activity;

    private final JJAdManager.ADNativeUnifiedListener listener = new JJAdManager.ADNativeUnifiedListener() {
        public void loadAdSuccess(List<AdBaseView> views) { loadAdSuccess(new ArrayList<>(), views); }
        public void loadAdSuccess(List<AdBaseData> datas, List<AdBaseView> views) {
            datas.forEach(data -> data.setShowedOnScreen(true));
            views.forEach(view -> view.setShowedOnScreen(true));
            ads.addAll(datas);
            ads.addAll(views);
        }
        public void removeView(AdBaseView view) { }
    };

    @Before
    public void setUp() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        JJAdManager.getInstance().init(app, new AdSdkConfig.Builder().setSmartLibsAppID("test").setNeedReqServerConfig(false).build());
        JJAdManager.getInstance().initConfigData(app, StandInServer.data("ads-spotlist.json"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void baiduSlotIsServedByTheBaiduTemplateView() {
        JJAdManager.getInstance().getFeedAdView(activity, "news", "ad_feed_bmob", 1, true, listener, new AdPosition.Builder().build());
        ShadowLooper.idleMainLooper();
        assertEquals(1, ads.size());
        // The template path for ad_feed_bmob must hand over a BmobExpressFeedView.
        assertTrue(ads.get(0) instanceof BmobExpressFeedView);
    }

    @Test
    public void groMoreAndOwnJjSlotsAreServedByTheirPaths() {
        JJAdManager.getInstance().getFeedAdView(activity, "news", "ad_feed_gromore", 1, true, listener, new AdPosition.Builder().build());
        JJAdManager.getInstance().getFeedAdView(activity, "news", "ad_feed_jj", 1, true, listener, new AdPosition.Builder().build());
        // One looper run serves both requests, and the order of ads follows the order in which
        // their callbacks fire.
        ShadowLooper.idleMainLooper();
        assertEquals(2, ads.size());
        // The first entry is GroMore data whose title carries the source id 102200001; the second
        // is the JJ express view.
        assertTrue(((AdBaseData) ads.get(0)).getTitle().contains("102200001"));
        assertTrue(ads.get(1) instanceof com.smart.system.advertisement.JJAdPackage.ExpressFeedAdView);
    }

    @Test
    public void groMoreSelfRenderDataBindsToTheAppsOwnLayoutWithoutALayoutId() {
        JJAdManager.getInstance().getFeedAdView(activity, "news", "ad_feed_gromore", 1, true, listener, new AdPosition.Builder().build());
        ShadowLooper.idleMainLooper();
        // The app-side card: a FrameLayout with one TextView that gets a generated id for the
        // binder.
        FrameLayout card = new FrameLayout(activity);
        android.widget.TextView title = new android.widget.TextView(activity);
        title.setId(android.view.View.generateViewId());
        card.addView(title);
        List<String> clicks = new ArrayList<>();

        ((AdBaseData) ads.get(0)).registerViewForInteraction(activity, card, new ArrayList<>(List.of(card)), new ArrayList<>(),
                new AdBaseData.AdInteractionListener() {
                    public void onAdClick() { clicks.add("click"); }
                }, new JJAdNativeBaseViewBinder.Builder(0).titleId(title.getId()).build());
        // Clicking the card must reach onAdClick exactly once.
        card.performClick();
        assertEquals(List.of("click"), clicks);
    }

    @Test
    public void gdtSlotOnlyStartsTheSdkAndReportsTheInterstitialAsFailed() {
        List<String> events = new ArrayList<>();
        JJAdManager.getInstance().getInterstitialAd(activity, "home", "ad_inter_gdt", new JJAdManager.AdEventListener() {
            public void onAdLoaded(AdBaseView view) { events.add("loaded"); }
            public void onError() { events.add("error"); }
            public void onAdClick() { }
            public void onAdClose() { }
            public void onADExposure(String panl) { }
            public void onADDismissed() { }
        }, new AdPosition.Builder().build());
        ShadowLooper.idleMainLooper();
        // Exactly one "error" is expected, and no "loaded".
        assertEquals(List.of("error"), events);
    }

    @Test
    public void baiduBannerAndInterstitialSlotsAskBaiduForTheirOwnKindOfAd() throws Exception {
        // Two BMOB slots, each with one source: a banner slot with t 6 and an interstitial slot
        // with t 2.
        com.smart.system.advertisement.config.AdConfigHelper.parseConfig("{\"data\": ["
                + "{\"i\": \"ad_banner_bmob\", \"t\": 6, \"ploy\": 1, \"sourceArr\": [{\"ai\": \"b1a2c3d4\", \"si\": \"7300002\", \"i\": \"BMOB\", \"t\": 2, \"at\": 1, \"priority\": 1, \"count\": 1, \"weight\": 10, \"p\": 60}]},"
                + "{\"i\": \"ad_inter_bmob\", \"t\": 2, \"ploy\": 1, \"sourceArr\": [{\"ai\": \"b1a2c3d4\", \"si\": \"7300003\", \"i\": \"BMOB\", \"t\": 2, \"at\": 1, \"priority\": 1, \"count\": 1, \"weight\": 10, \"p\": 70}]}]}");
        List<String> requested = new ArrayList<>();
        // The agent replaces the static stat hook and stays in place after this test; it keeps
        // only req_ad_adapter events, as adType:pos_id pairs.
        JJAdManager.setAppStatAgent(new JJAdManager.AppStatAgent() {
            public void onEvent(android.content.Context context, String event) { }
            public void onEvent(android.content.Context context, String event, String value) { }
            public void onEvent(android.content.Context context, String event, java.util.Map<String, String> params) {
                if (event.equals("req_ad_adapter")) {
                    requested.add(params.get("adType") + ":" + params.get("pos_id"));
                }
            }
        });
        JJAdManager.AdEventListener adListener = new JJAdManager.AdEventListener() {
            public void onAdLoaded(AdBaseView view) { }
            public void onError() { }
            public void onAdClick() { }
            public void onAdClose() { }
            public void onADExposure(String panl) { }
            public void onADDismissed() { }
        };

        JJAdManager.getInstance().getBannerAdView(activity, "home", "ad_banner_bmob", adListener, new AdPosition.Builder().build());
        JJAdManager.getInstance().getInterstitialAd(activity, "home", "ad_inter_bmob", adListener, new AdPosition.Builder().build());
        ShadowLooper.idleMainLooper();
        // The expected adType values equal the slot-level t of each entry, 6 and 2, while both
        // sources have t 2; pos_id is the position name passed to each call.
        assertEquals(List.of("6:home", "2:home"), requested);
    }

    @Test
    public void ylhAndToBidSlotsAreServedAsSelfRenderData() {
        JJAdManager.getInstance().getFeedAdView(activity, "news", "ad_feed_ylh", 1, false, listener, new AdPosition.Builder().build());
        ShadowLooper.idleMainLooper();
        assertEquals(1, ads.size());
        assertTrue(((AdBaseData) ads.get(0)).getTitle().contains("8000001"));

        JJAdManager.getInstance().getFeedAdView(activity, "news", "ad_feed_tobid", 1, false, listener, new AdPosition.Builder().build());
        ShadowLooper.idleMainLooper();
        assertEquals(2, ads.size());
        assertTrue(((AdBaseData) ads.get(1)).getTitle().contains("tb_feed_1"));
    }

    /**
     * Shows a splash for adId in container and records every callback by name; both click
     * callbacks log "click" and both timeout callbacks log "timeout". Only tasks already queued
     * run before the list is returned, so later events need the caller to advance the clock.
     */
    private List<String> showSplash(String adId, FrameLayout container) {
        List<String> events = new ArrayList<>();
        JJAdManager.getInstance().showSplashAd(activity, "launch", container, adId, new JJAdManager.LoadSplashListener() {
            public void onADDismissed() { events.add("dismissed"); }
            public void onAdClose() { events.add("close"); }
            public void onAdSkip() { events.add("skip"); }
            public void onAdClick() { events.add("click"); }
            public void onTTAdClick() { events.add("click"); }
            public void onAdLoaded() { events.add("loaded"); }
            public void onADExposure() { events.add("exposure"); }
            public void onError(String code, String msg) { events.add("error"); }
            public void onTimeout() { events.add("timeout"); }
            public void onGlobalTimeout() { events.add("timeout"); }
            // The close intent carries the action "main", which the ToBid case later finds as the
            // next started activity.
            public Intent getSplashCloseIntent() { return new Intent("main"); }
        });
        ShadowLooper.idleMainLooper();
        return events;
    }

    @Test
    public void splashSlotsOfZhitouToBidTopOnAndSigmobAreShown() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<String> zhitou = showSplash("ad_splash_zhitou", container);
        // The zhitou splash must add its own view as the container's first child and report an
        // exposure.
        assertTrue(container.getChildAt(0) instanceof ZhitouSplashView);
        assertTrue(zhitou.contains("exposure"));
        // Advancing the looper clock 4 s runs the delayed tasks due in that time; the zhitou
        // splash must then have reported a skip.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(zhitou.contains("skip"));

        FrameLayout second = new FrameLayout(activity);
        activity.setContentView(second);
        List<String> toBid = showSplash("ad_splash_tobid", second);
        // The event list is the assert message, so a failure shows which callbacks arrived.
        assertTrue(toBid.toString(), toBid.contains("exposure"));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // After 4 s the ToBid splash must have started the intent from getSplashCloseIntent.
        assertEquals("main", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getAction());

        FrameLayout third = new FrameLayout(activity);
        activity.setContentView(third);
        List<String> topOn = showSplash("ad_splash_topon", third);
        assertTrue(topOn.toString(), topOn.contains("exposure"));

        // The sigmob container is never set as content, so this splash is not attached to any
        // window; it must still report an exposure and, 4 s later, a dismissal.
        List<String> sigmob = showSplash("ad_splash_sigmob", new FrameLayout(activity));
        assertTrue(sigmob.toString(), sigmob.contains("exposure"));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(sigmob.toString(), sigmob.contains("dismissed"));
    }

    @Test
    public void sigmobSplashShownOnLoadReportsTheSuccessResponse() {
        List<String> responses = new ArrayList<>();
        JJAdManager.setAppStatAgent(new JJAdManager.AppStatAgent() {
            public void onEvent(Context context, String event) { }
            public void onEvent(Context context, String event, String value) { }
            public void onEvent(Context context, String event, Map<String, String> params) {
                // Collects the errorcode of each resp_ad_adapter event.
                if (event.equals("resp_ad_adapter")) responses.add(params.get("errorcode"));
            }
        });
        // The finally block clears the static agent even if showing the splash throws, so this
        // hook does not reach later tests.
        try {
            showSplash("ad_splash_sigmob", new FrameLayout(activity));
        } finally {
            JJAdManager.setAppStatAgent(null);
        }
        // At least one response code must end in _200.
        assertTrue(responses.toString(), responses.stream().anyMatch(code -> code.endsWith("_200")));
    }
}
