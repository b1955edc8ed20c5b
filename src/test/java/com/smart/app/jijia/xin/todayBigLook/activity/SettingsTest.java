/*
 * Drives SettingActivity by tapping views by id and reading, from Robolectric's shadows, the
 * activity or service each tap starts. The first test follows About to AboutActivity, built from
 * the captured intent, then its privacy button to BrowserActivity with a privacy.html address,
 * then the teen-mode rows to ReadMeActivity. The second picks the larger font size, confirms it
 * and then a second dialog, waits for a started service, and checks that the service named
 * RestartService is declared in a process other than the app's.
 */
package com.smart.app.jijia.xin.todayBigLook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.smart.app.jijia.xin.todayBigLook.AppTestSupport;
import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.app.jijia.xin.todayBigLook.minors.ReadMeActivity;
import com.smart.system.commonlib.browser.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings: About opens the legal pages in the in-app browser; the teen-mode row leads to its read-me page; a font
 * size change restarts the app through a service in a process of its own (it kills the app's process).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void aboutOpensTheLegalPagesAndTeenModeStarts() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btnAbout).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        // AboutActivity is built from the captured intent, so it receives whatever extras the
        // settings screen put on it.
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        page.findViewById(R.id.btnPrivacyPolicy).performClick();
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertTrue(browser.getDataString().contains("privacy.html"));

        // The mode row is tapped first and then tvStartMinorsMode; only the activity started after
        // the second tap is checked.
        settings.findViewById(R.id.btnParentalControlMode).performClick();
        settings.findViewById(R.id.tvStartMinorsMode).performClick();
        Intent teen = shadowOf(settings).getNextStartedActivity();
        assertEquals(ReadMeActivity.class.getName(), teen.getComponent().getClassName());
    }

    @Test
    public void fontSizeChangeRestartsFromAnotherProcess() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btnFont).performClick();
        Dialog sizes = ShadowDialog.getLatestDialog();
        sizes.findViewById(R.id.smart_info_font_size_larger).performClick();
        // Confirming the size opens a second dialog; the idle below lets it show so
        // getLatestDialog returns it rather than the size dialog.
        sizes.findViewById(R.id.positiveTextView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveTextView).performClick();
        // The service is started asynchronously, so peekNextStartedService is polled; peek leaves
        // the intent queued for getNextStartedService below.
        AppTestSupport.idleUntil(() -> shadowOf(settings).peekNextStartedService() != null);

        Intent restart = shadowOf(settings).getNextStartedService();
        assertEquals("com.smart.system.infostream.RestartService", restart.getComponent().getClassName());
        // ServiceInfo.processName comes from the manifest's android:process entry; it must differ
        // from the application's process name for the assertion to pass.
        String process = settings.getPackageManager().getServiceInfo(restart.getComponent(), 0).processName;
        assertNotEquals(settings.getApplicationInfo().processName, process);
    }
}
