/*
 * Tests LocationManager2.locate through three phases that share one app context and the singleton
 * manager: without permission, with a fixed LocationClient fix, and with no fix at all. Every
 * answer, success or error, goes into one list through the callback adapter. This lets the phases
 * check errors as strings and successes as objects.
 */
package com.smart.system.weather.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import androidx.annotation.NonNull;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.smart.system.commonlib.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import location.LocationBean;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationManager2Test {

    /**
     * Successes add the LocationBean itself so identity can be checked. Errors add the code and
     * message joined by a space.
     */
    private static BaiduMapLocationHelper.LocationCallback into(List<Object> answers) {
        return new BaiduMapLocationHelper.LocationCallback() {
            @Override
            public void onSuccess(@NonNull LocationBean location) {
                answers.add(location);
            }

            @Override
            public void onError(int errCode, String error) {
                answers.add(errCode + " " + error);
            }
        };
    }

    @Test
    public void callersWhileLocatingShareOneFixAndAFailedFixIsAnError() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        List<Object> answers = new ArrayList<>();

        LocationManager2.getInstance().locate(app, 10_000, into(answers));
        assertEquals("[0 ]", answers.toString()); // no location permission: told at once

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationClient.setLocation(new BDLocation().set("上海市", "上海市", "浦东新区", "世纪大道", "310115", 31.22, 121.54));
        answers.clear();
        // Both calls come before the looper runs. The second joins the fix already in progress, so
        // both callbacks must get the same LocationBean instance.
        LocationManager2.getInstance().locate(app, 10_000, into(answers));
        LocationManager2.getInstance().locate(app, 10_000, into(answers));
        ShadowLooper.idleMainLooper();
        assertEquals(2, answers.size());
        assertSame(answers.get(0), answers.get(1));
        LocationBean where = (LocationBean) answers.get(0);
        assertTrue(where.isLocated());
        assertEquals("上海市", where.getCity());
        assertEquals("浦东新区", where.getDistrict());
        assertEquals(121.54, where.getLongitude(), 1e-9);
        // The shared fix is also what the manager keeps as its last location.
        assertSame(where, LocationManager2.getInstance().getLastLocation());

        // With the client's location cleared, the next fix fails, and the manager must report it
        // through onError with code 62 and the message 定位失败.
        LocationClient.setLocation(null);
        answers.clear();
        LocationManager2.getInstance().locate(app, 10_000, into(answers));
        ShadowLooper.idleMainLooper();
        assertEquals("[62 定位失败]", answers.toString());
    }
}
