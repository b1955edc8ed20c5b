/*
 * Checks that LiveWallpaperService reports its running state to CommonSupportService. Creating the
 * wallpaper service starts the support service with an intent that marks the wallpaper as running,
 * and destroying it starts the support service again so the flag clears. One controller is fed
 * each recorded intent by hand, so both commands reach the same support instance.
 */
package com.smart.system.fontscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.base.CommonSupportService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveWallpaperServiceTest {

    @Test
    public void tellsTheSupportServiceWhileTheWallpaperRuns() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ServiceController<LiveWallpaperService> wallpaper = Robolectric.buildService(LiveWallpaperService.class).create();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CommonSupportService.class.getName(), started.getComponent().getClassName());
        ServiceController<CommonSupportService> support = Robolectric.buildService(CommonSupportService.class, started).create();
        support.startCommand(0, 1);
        assertTrue(support.get().isLiveWallpaperRunning());

        wallpaper.destroy();
        // The intent started by destroy() goes to the same support controller with startId 2, so
        // the flag is read on the instance that was set to true.
        support.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertFalse(support.get().isLiveWallpaperRunning());
    }
}
