package com.smart.system.advertisement;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;

import com.smart.system.commonlib.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExploreTest {
    @Test
    public void splash() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        JJAdManager.getInstance().init(app, new AdSdkConfig.Builder().setSmartLibsAppID("test").setNeedReqServerConfig(false).build());
        JJAdManager.getInstance().initConfigData(app, StandInServer.data("ads-spotlist.json"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<String> events = new ArrayList<>();
        JJAdManager.getInstance().showSplashAd(activity, "launch", container, "ad_splash", new JJAdManager.LoadSplashListener() {
            public void onADDismissed() { events.add("dismissed"); }
            public void onAdClose() { events.add("close"); }
            public void onAdSkip() { events.add("skip"); }
            public void onAdClick() { events.add("click"); }
            public void onTTAdClick() { events.add("ttclick"); }
            public void onAdLoaded() { events.add("loaded"); }
            public void onADExposure() { events.add("exposure"); }
            public void onError(String code, String msg) { events.add("error " + code + " " + msg); }
            public void onTimeout() { events.add("timeout"); }
            public void onGlobalTimeout() { events.add("gtimeout"); }
            public Intent getSplashCloseIntent() { return new Intent("next"); }
        });
        for (int i = 0; i < 20; i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); }
        System.out.println("EVENTS1 " + events + " children=" + container.getChildCount());
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("EVENTS2 " + events + " next=" + org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
