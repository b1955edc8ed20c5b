/*
 * Checks that CommonSupportService is returned by getInstance from creation until destroy, and
 * that its live-wallpaper flag follows the onCreate and onDestroy actions passed in EXTRA_ACTION.
 * onStartCommand is called directly with increasing start IDs, not through the controller.
 */
package com.smart.system.commonlib.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonSupportServiceTest {

    /**
     * Explicit intent to the service with the action string in EXTRA_ACTION.
     */
    private static Intent action(String action) {
        return new Intent(RuntimeEnvironment.getApplication(), CommonSupportService.class)
                .putExtra(CommonSupportService.EXTRA_ACTION, action);
    }

    @Test
    public void tracksTheLiveWallpaperFromStartActions() {
        ServiceController<CommonSupportService> controller = Robolectric.buildService(CommonSupportService.class).create();
        CommonSupportService service = CommonSupportService.getInstance();
        assertSame(controller.get(), service);

        service.onStartCommand(action(CommonSupportService.ACTION_LiveWallpaper_onCreate), 0, 1);
        assertTrue(service.isLiveWallpaperRunning());
        // A sticky restart delivers no intent; the flag stays.
        service.onStartCommand(null, 0, 2);
        assertTrue(service.isLiveWallpaperRunning());
        service.onStartCommand(action(CommonSupportService.ACTION_LiveWallpaper_onDestroy), 0, 3);
        assertFalse(service.isLiveWallpaperRunning());

        // After destroy, getInstance must return null.
        controller.destroy();
        assertNull(CommonSupportService.getInstance());
    }
}
