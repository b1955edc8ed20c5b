/*
 * Runs one reward video through JJAdManager.showRewardAd and follows it over simulated time. setUp
 * does the usual ad setup and also registers the app's process as foreground with the shadow
 * ActivityManager. The test checks the callbacks before any time passes and the float-button
 * service started after 11 s. It then checks that the service stops on a Home broadcast, and the
 * full callback order after 5 s more.
 */
package com.smart.system.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.smart.system.advertisement.window.FloatMonkService;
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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/** A reward video: shown, the float close button comes after 10 s and goes on Home, the reward arrives at the end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdRewardTest {

    /**
     * Callback names in arrival order, with the reward's validity or an error code appended to the
     * name.
     */
    private final List<String> events = new ArrayList<>();
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.shared();
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        JJAdManager.getInstance().init(app, new AdSdkConfig.Builder().setSmartLibsAppID("test").setNeedReqServerConfig(false).build());
        JJAdManager.getInstance().initConfigData(app, StandInServer.data("ads-spotlist.json"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A single running process named after the app's package, with foreground importance, so
        // code that asks the ActivityManager about running processes sees the app in front.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void rewardVideoPlaysWithTheFloatCloseButtonAndGrantsTheReward() {
        JJAdManager.getInstance().showRewardAd(activity, "task", "ad_reward", "1", "", new JJAdManager.LoadRewardListener() {
            public void onInstalled(String appName, String packageName) { }
            public void onClicked() { events.add("clicked"); }
            public void onRewardedArrived(boolean valid, String id, RewardBundleModel model) { events.add("reward " + valid); }
            public void onVideoComplete() { events.add("complete"); }
            public void onClosed() { events.add("closed"); }
            public void onDownloadStarted(String name) { }
            public void onDownloadFinished(String name, String adsName) { }
            public void onShowed(String adsName) { events.add("showed"); }
            public void onLoaded() { events.add("loaded"); }
            public void onError(String code) { events.add("error " + code); }
        });
        ShadowLooper.idleMainLooper();
        // Before the clock moves, the video has only loaded and been shown.
        assertEquals(List.of("loaded", "showed"), events);

        // Moves the looper clock 11 s, past the 10 s delay, after which the float button's service
        // must have been started.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        Intent floatButton = shadowOf(app).getNextStartedService();
        assertNotNull(floatButton);
        assertEquals(FloatMonkService.class.getName(), floatButton.getComponent().getClassName());

        // The service's Home watcher takes the button away when the user leaves with Home.
        Robolectric.buildService(FloatMonkService.class, floatButton).create();
        // ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" is the broadcast Android sends when
        // Home is pressed.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        // The service must be the next stopped service recorded by the shadow application.
        assertEquals(FloatMonkService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Another 5 s, 16 s in total, must yield complete, a valid reward and close, in that
        // order.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(List.of("loaded", "showed", "complete", "reward true", "closed"), events);
    }
}
