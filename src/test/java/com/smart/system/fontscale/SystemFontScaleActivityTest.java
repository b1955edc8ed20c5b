/*
 * Checks how the system font screen applies a chosen level. Write-settings permission is switched
 * through the shadow AppOpsManager, and each test reads Settings.System.FONT_SCALE back to see
 * whether a level was written. With permission, a tap on a level's use button writes that level's
 * scale, saves the level and opens SuccessfulActivity. Without it, the tap only shows a dialog
 * whose positive button asks for ACTION_MANAGE_WRITE_SETTINGS, and the level is applied when that
 * request returns.
 */
package com.smart.system.fontscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import com.smart.system.commonlib.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = NoLiveWallpaperShadow.class)
public class SystemFontScaleActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        // Every test starts at 1.0, so a different value after a tap can only have been written by
        // the activity.
        Settings.System.putFloat(app.getContentResolver(), Settings.System.FONT_SCALE, 1.0f);
    }

    private void allowWriteSettings(boolean allowed) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // The mode is set for this app's own uid and package, the pair a write-settings check for
        // this app looks up.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private float systemFontScale() {
        // Defaults to 0 when unset, which matches neither 1.0 nor any level's scale checked here.
        return Settings.System.getFloat(app.getContentResolver(), Settings.System.FONT_SCALE, 0f);
    }

    @Test
    public void levelTapWritesTheSystemFontScaleAndOpensTheSuccessPage() {
        allowWriteSettings(true);
        SystemFontScaleActivity activity = Robolectric.buildActivity(SystemFontScaleActivity.class,
                new Intent().setData(Uri.parse("todaybiglookinternal://fontscale?from=font1x1"))).setup().get();

        // Each option view holds its own useButton, so the button is looked up under option 3's
        // view and not the whole activity.
        activity.findViewById(R.id.fontScaleOption3).findViewById(R.id.useButton).performClick();

        assertEquals(FontScaleUtils.getConfig(3).getScale(), systemFontScale(), 0.001f);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuccessfulActivity.class.getName(), next.getComponent().getClassName());
        // Level 3 is also saved as the preferred level, not only written as a scale.
        assertEquals(Integer.valueOf(3), FontScaleManager.getInstance().getPrefFontScaleLevel());
    }

    @Test
    public void withoutWriteSettingsAsksFirstThenAppliesTheLevelOnReturn() {
        allowWriteSettings(false);
        SystemFontScaleActivity activity = Robolectric.buildActivity(SystemFontScaleActivity.class).setup().get();

        activity.findViewById(R.id.fontScaleOption5).findViewById(R.id.useButton).performClick();
        // Still 1.0: without permission the tap writes nothing and shows the dialog instead.
        assertEquals(1.0f, systemFontScale(), 0.001f);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper is idled so any work the positive click posted has run before the
        // started activity is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());

        // Permission is granted before the result comes back, because level 5 is only written once
        // RESULT_OK arrives for the recorded request.
        allowWriteSettings(true);
        shadowOf(activity).receiveResult(asked, android.app.Activity.RESULT_OK, null);
        assertEquals(FontScaleUtils.getConfig(5).getScale(), systemFontScale(), 0.001f);
    }
}
