/*
 * Drives the floating-ball helper end to end in Robolectric. It starts the weather SDK, grants
 * location permission, sets a fixed location and attaches the helper to a bare activity with one
 * ball. It then runs the main looper until the ball's icon has a drawable. Last, it checks that a
 * current-forecast request reached StandInServer, that the icon matches the expected weather code,
 * and that a click starts the weather activity.
 */
package com.smart.app.jijia.xin.todayBigLook.ui.ballwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.weather.activity.HomeWeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import server.StandInServer;
import weather2.WeatherApi;
import weather2.WeatherSdkConfig;
import weatherutil.WeatherIconHelper;

/** The weather ball over the home: it shows the icon of the weather the server sends and a click opens the weather screen. */
@RunWith(RobolectricTestRunner.class)
public class WeatherBallTest {

    @Test
    public void showsTheServersWeatherAndOpensTheWeatherScreen() throws Exception {
        StandInServer server = StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        // The SDK is started before the helper attaches, so the ball's weather load has a
        // configured SDK to call.
        WeatherApi.initWeatherSdk(app, new WeatherSdkConfig.Builder().setChannel("test").build());
        // Both location permissions are granted so a location lookup is not refused; the fixed
        // Shanghai location below is what it returns.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationClient.setLocation(new BDLocation().set("上海市", "上海市", "浦东新区", "世纪大道", "310115", 31.22, 121.54));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // TypeToken keeps the generic element type, so Gson builds BallBean objects rather than
        // maps.
        List<BallBean> balls = new Gson().fromJson("[{\"id\":\"w\",\"name\":\"天气\",\"type\":2}]",
                new TypeToken<List<BallBean>>() {}.getType());

        FloatBallsUiHelper helper = FloatBallsUiHelper.getInstance();
        helper.attachToActivity(activity, root);
        helper.setBalls(balls);
        helper.onActivityResume(activity);
        // The container is expected to be the last child the helper added to root, with the
        // weather ball as its first child.
        BallsViewContainer container = (BallsViewContainer) root.getChildAt(root.getChildCount() - 1);
        WeatherBallView ball = (WeatherBallView) container.getChildAt(0);
        ImageView icon = ball.findViewById(R.id.image);
        // Polls for up to 1500 rounds of running main-looper tasks plus a 10 ms sleep, about 15 s,
        // and leaves as soon as the icon has a drawable.
        for (int i = 0; i < 1500 && icon.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        assertTrue(server.received().stream().anyMatch(r -> r.path.endsWith("forecast/current.do")));
        // 上海市 has light rain ("07"); when the news config forbids locating, the server's IP city 北京市 is clear ("00")
        String code = InfoStreamManager.isEnabledByConfig() ? "00" : "07";
        // getCreatedFromResId gives the resource the drawable was loaded from, so this compares
        // resource ids, not bitmaps.
        assertEquals(WeatherIconHelper.getDayIcon(code), shadowOf(icon.getDrawable()).getCreatedFromResId());

        ball.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(HomeWeatherActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent must carry the extra "from" set to "ball".
        assertEquals("ball", opened.getStringExtra("from"));
    }
}
