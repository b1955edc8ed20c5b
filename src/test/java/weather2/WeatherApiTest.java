/*
 * Tests WeatherApi.requestWeather end to end against the shared server. setUp initialises the
 * weather SDK with channel test. The test grants location permissions and feeds a fixed location
 * to the location client. It then waits on the callback and checks the weather answer and the
 * forecast request that was sent. The expected values switch on
 * InfoStreamManager.isEnabledByConfig.
 */
package weather2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.Callback;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.weather.bean.WeatherBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherApiTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        WeatherApi.initWeatherSdk(app, new WeatherSdkConfig.Builder().setChannel("test").build());
    }

    /** Runs the main looper until the callback has an answer (the requests answer on other threads). */
    static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        // The wait is at most 1500 rounds of 10 ms, about 15 s. If no answer arrives, null is
        // returned, and the caller's assertNotNull fails.
        for (int i = 0; i < 1500 && answer.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return answer.get();
    }

    @Test
    public void requestWeatherAnswersTheServersWeatherOfTheLocatedCity() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A fixed location in 广州市 is the one the located branch below expects.
        LocationClient.setLocation(new BDLocation().set("广东省", "广州市", "天河区", "天河路", "440106", 23.12, 113.36));
        AtomicReference<WeatherBean> answer = new AtomicReference<>();

        WeatherApi.requestWeather(new Callback<WeatherBean>() {
            @Override
            public void call(WeatherBean weather) {
                answer.set(weather);
            }
        });

        WeatherBean weather = await(answer);
        assertNotNull(weather);
        // the news config can forbid locating (then the server answers by IP: its IP city is 北京市)
        boolean located = !InfoStreamManager.isEnabledByConfig();
        // Located answers are temperature 25, city 广州市 and 2 alarms. IP answers are temperature
        // 12, city 北京市 and 1 alarm.
        assertEquals(located ? "25" : "12", weather.getCurrent().getTemperature());
        assertEquals(located ? "广州市" : "北京市", weather.getAreaInfo().getCity());
        assertEquals(located ? 2 : 1, weather.getAlarmList().size());
        // At least one forecast/current.do request must carry city=广州市 when located, or ipSearch=1
        // when not.
        assertTrue(server.received().stream().anyMatch(r -> r.path.endsWith("forecast/current.do")
                && (located ? "广州市".equals(r.params.get("city")) : "1".equals(r.params.get("ipSearch")))));
    }
}
