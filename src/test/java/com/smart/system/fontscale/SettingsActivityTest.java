/*
 * Checks that the notification switch on the settings screen turns the font notification off. With
 * a saved config the switch starts checked. A click clears the saved switch state and makes the
 * helper start the stop action. NoLiveWallpaperShadow keeps WallpaperManager from reporting a live
 * wallpaper while the activity sets up.
 */
package com.smart.system.fontscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.CompoundButton;

import com.smart.system.commonlib.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = NoLiveWallpaperShadow.class)
public class SettingsActivityTest {

    @Test
    public void notificationSwitchTurnsTheFontNotificationOff() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        // A config must be saved before setup so the screen finds the notification switched on.
        FontScaleManager.getInstance().saveConfig(FontScaleUtils.getConfig(1), 1.0f);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CompoundButton notificationSwitch = ((FontScaleSwitchItem) activity.findViewById(R.id.notificationSwitchItem)).getSwitch();
        assertTrue(notificationSwitch.isChecked());

        // setPressed(true) comes before the click so isPressed() is already true while the change
        // listener runs.
        notificationSwitch.setPressed(true);
        notificationSwitch.performClick();

        assertFalse(FontScaleManager.getInstance().getNotificationStatus().isSwitchOn());
        assertEquals("ACTION_STOP_SERVICE", shadowOf(app).getNextStartedService().getAction());
    }
}
