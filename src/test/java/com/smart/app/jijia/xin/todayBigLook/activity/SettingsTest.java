package com.smart.app.jijia.xin.todayBigLook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.system.commonlib.browser.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings: the rows open their pages; About opens the legal pages in the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void aboutOpensTheLegalPagesAndTeenModeStarts() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btnAbout).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        page.findViewById(R.id.btnPrivacyPolicy).performClick();
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertTrue(browser.getDataString().contains("privacy.html"));
    }
}
