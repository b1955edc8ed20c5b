/*
 * Drives the splash ad through JJAdManager, using config data read from ads-spotlist.json through
 * StandInServer.data, and records each listener callback as a string in events so tests can check
 * which calls came and in what order. setUp wires the app context, the manager and the config,
 * then builds a bare activity whose FrameLayout receives the ad view. Tests advance the
 * Robolectric main looper to run posted and delayed work. They then read the activity's next
 * started intent to see whether the splash handed over to the screen built from
 * getSplashCloseIntent.
 */
package com.smart.system.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/** The launch screen's splash ad, from the local default config: shown, then dismissed to the next screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSplashTest {

    /**
     * Callback names in arrival order; both click callbacks record "click" and both timeout
     * callbacks record "timeout", so assertions cannot tell those pairs apart.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;

    /**
     * Shared by the JJAdManager tests; the Intent with action "main" returned here is what the
     * tests later find as the activity started after the splash.
     */
    private final JJAdManager.LoadSplashListener listener = new JJAdManager.LoadSplashListener() {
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
        public Intent getSplashCloseIntent() { return new Intent("main"); }
    };

    @Before
    public void setUp() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        // With server config requests off, the slot list comes from the initConfigData call below;
        // the config fetch test turns this on to have init fetch it instead.
        JJAdManager.getInstance().init(app, new AdSdkConfig.Builder().setSmartLibsAppID("test").setNeedReqServerConfig(false).build());
        JJAdManager.getInstance().initConfigData(app, StandInServer.data("ads-spotlist.json"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @Test
    public void splashIsShownThenDismissedToTheNextScreen() {
        JJAdManager.getInstance().showSplashAd(activity, "launch", container, "ad_splash", listener);
        // Runs the tasks queued on the main looper so the load and exposure callbacks arrive
        // before the assertions.
        ShadowLooper.idleMainLooper();

        // The events must be exactly these two, in this order; an extra callback such as an error
        // fails the equality.
        assertEquals(List.of("loaded", "exposure"), events);
        // The test expects a TextView as the container's first child, with 887100001 in its text,
        // the same value the config fetch test finds in the stored config.
        assertTrue(((TextView) container.getChildAt(0)).getText().toString().contains("887100001"));

        // Advances the looper clock by 4 seconds so delayed tasks due in that window run; the
        // splash is expected to end by itself with a skip and start the close intent.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("skip", events.get(events.size() - 1));
        assertEquals("main", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void slotWithoutFillReportsTheErrorAndStillGoesOn() {
        // For slot "ad_splash_nofill" the test expects an error callback and an empty container,
        // and still the handoff to the next screen.
        JJAdManager.getInstance().showSplashAd(activity, "launch", container, "ad_splash_nofill", listener);
        ShadowLooper.idleMainLooper();

        assertTrue(events.contains("error"));
        assertEquals(0, container.getChildCount());
        assertEquals("main", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void splashLeftOpenStartsTheNextScreenOnlyOnce() {
        // Same slot, with the extra false argument; after 4 seconds of looper time the close
        // intent must already have been started once.
        JJAdManager.getInstance().showSplashAd(activity, "launch", container, "ad_splash", listener, false);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("main", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getAction());

        // getNextStartedActivity removes the intent it returns, so the null below means the pause
        // and resume started nothing new.
        JJAdManager.getInstance().onPause(List.of("ad_splash"), activity);
        JJAdManager.getInstance().onResume(List.of("ad_splash"), activity);
        assertNull(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void launchScreenLeftBeforeTheAdLoadsDoesNotCrash() {
        // Drives SplashAdLoader directly instead of JJAdManager, with its own listener type.
        splash.SplashAdLoader loader = new splash.SplashAdLoader();
        loader.loadAndShow(activity, container, "onCreate", "ad_splash", new splash.SplashAdLoader.SplashAdListener() {
            public void onSplashFinished(String scene) { events.add("finished"); }
            public void onSplashAdDismiss(String scene) { }
        });
        loader.destroy(); // the launch screen is destroyed while the ad still loads
        // Pending work runs only after destroy; the container must stay empty and no exception may
        // escape the looper.
        ShadowLooper.idleMainLooper();

        assertEquals(0, container.getChildCount());
    }
}
