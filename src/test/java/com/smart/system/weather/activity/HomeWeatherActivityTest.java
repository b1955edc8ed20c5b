/*
 * Runs HomeWeatherActivity end to end under Robolectric against data from StandInServer. setUp
 * prepares the state every test needs, in order: the server, the app context, the weather SDK, the
 * ad manager with its spot list, location permissions and a fixed LocationClient fix in 浦东新区. The
 * tests wait for network-driven UI by idling the main looper in a bounded loop. They lay out
 * RecyclerViews by hand so view holders exist, and inspect dialogs and started intents through
 * shadows.
 */
package com.smart.system.weather.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdSdkConfig;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;
import weather2.WeatherApi;
import weather2.WeatherSdkConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeWeatherActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        WeatherApi.initWeatherSdk(app, new WeatherSdkConfig.Builder().setChannel("test").build());
        JJAdManager.getInstance().init(app, new AdSdkConfig.Builder().setSmartLibsAppID("test").setNeedReqServerConfig(false).build());
        // The ad spot list is loaded straight from the server's data file. This matches
        // setNeedReqServerConfig(false), so the ad manager does not fetch its config.
        JJAdManager.getInstance().initConfigData(app, StandInServer.data("ads-spotlist.json"));
        // Both location permissions are granted here; the last test denies fine location again for
        // its own case.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationClient.setLocation(new BDLocation().set("上海市", "上海市", "浦东新区", "世纪大道", "310115", 31.22, 121.54));
    }

    @Test
    public void showsTheServersWeatherOfTheLocatedDistrict() throws Exception {
        // the news config can forbid locating (then the server answers by IP: its IP city is 北京市)
        boolean located = !InfoStreamManager.isEnabledByConfig();
        // The expected district follows the configuration check: the fixed fix's 浦东新区 when
        // locating is allowed, otherwise 海淀区 from the IP answer.
        String district = located ? "浦东新区" : "海淀区";
        HomeWeatherActivity activity = Robolectric.buildActivity(HomeWeatherActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.title_view);
        // Allows up to 1500 rounds of idling plus a 10 ms sleep, about 15 s, for background
        // requests to post results to the main thread. The loop stops as soon as the title shows
        // the district.
        for (int i = 0; i < 1500 && !district.contentEquals(title.getText()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(district, title.getText().toString());

        RecyclerView list = activity.findViewById(R.id.weather_recycler);
        // Measuring and laying out the list at 1080 by 6000 px creates the rows, which
        // findViewHolderForAdapterPosition needs to find holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        // current weather, the ad of its section (weather-config.json), the days, the hours
        assertEquals(4, list.getAdapter().getItemCount());
        View current = list.findViewHolderForAdapterPosition(0).itemView;
        // Temperature and condition follow the branch chosen above: 18° and 小雨 for the located
        // district, 12° and 晴 for the IP city.
        assertEquals(located ? "18°" : "12°", ((TextView) current.findViewById(R.id.tvTemperature)).getText().toString());
        assertEquals(located ? "小雨" : "晴", ((TextView) current.findViewById(R.id.tvWeather)).getText().toString());
        // The ad row is filled after the data rows, so the looper is idled once more before the
        // row's single AdBaseView child is checked.
        ShadowLooper.idleMainLooper();
        ViewGroup adRow = (ViewGroup) list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(1, adRow.getChildCount());
        assertTrue(adRow.getChildAt(0) instanceof AdBaseView);
        String today = ((TextView) list.findViewHolderForAdapterPosition(2).itemView).getText().toString();
        assertTrue(today.startsWith(located ? "今天  小雨  12~20°\n明天  多云  13~21°\n\n15日预报\n今天  小雨  12~20°"
                : "今天  晴  6~14°\n明天  多云  7~15°\n\n15日预报\n今天  晴  6~14°"));
        // The days row has nine lines in all. The prefix above covers the first five (today,
        // tomorrow, a blank line, the 15日预报 heading, today again), which leaves four more forecast
        // lines.
        assertEquals(1 + 2 + 1 + 5, today.split("\n").length);
        assertEquals(View.GONE, activity.findViewById(R.id.error_page).getVisibility());
    }

    @Test
    public void showsTheInterstitialOncePerIntervalAndABottomButtonThatOpensItsLink() throws Exception {
        // as the weather ball opens it; the interstitial comes on resume once the screen has a region
        ActivityController<HomeWeatherActivity> screen = Robolectric.buildActivity(HomeWeatherActivity.class,
                new Intent().putExtra("from", "ball")).setup();
        TextView button = screen.get().findViewById(R.id.button_start_app);
        // The same bounded wait, here until the bottom button becomes shown.
        for (int i = 0; i < 1500 && !button.isShown(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("打开今日大看点，看更多资讯", button.getText().toString()); // weather-config.json

        // A pause and resume makes the activity check for the interstitial, and the first one with
        // a region known shows a dialog holding the express ad view.
        screen.pause().resume();
        ShadowLooper.idleMainLooper();
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial.isShowing());
        assertNotNull(interstitial.findViewById(com.smart.system.advertisement.R.id.iv_listitem_express));
        screen.pause().resume(); // within the interval: no second one
        ShadowLooper.idleMainLooper();
        // getShownDialogs counts every dialog shown during this test, so a total of 1 proves the
        // second resume showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        button.performClick();
        // The tap must start an activity whose data is the link the button was configured with.
        assertEquals("todaybiglook://internal/home?from=weather", shadowOf(screen.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void theLocationTipShowsAgainWhenTheUserAsksASecondTime() {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is denied while the rationale flag is set, so the system can still ask for
        // the permission.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        HomeWeatherActivity activity = Robolectric.buildActivity(HomeWeatherActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // The tip is looked up from the decor view, so it is found wherever in the window it is
        // added.
        activity.findViewById(R.id.title_view).performClick();
        assertNotNull(decor.findViewById(R.id.reqPer));

        // the user denies once (the system may still ask again), the tip goes, and a second tap asks again
        activity.onRequestPermissionsResult(1001, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        // A denied result removes the tip. The next title tap must add it again, since the
        // rationale flag still allows asking.
        assertNull(decor.findViewById(R.id.reqPer));
        activity.findViewById(R.id.title_view).performClick();
        assertNotNull(decor.findViewById(R.id.reqPer));
    }
}
