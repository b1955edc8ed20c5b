package com.smart.app.jijia.xin.todayBigLook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A todaybiglook:// link with the app not running starts the home screen with the link, no splash. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void linkStartsTheAppWithTheInternalLink() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("todaybiglook://internal/home?from=push"));
        DeepLinkHandlerActivity handler = Robolectric.buildActivity(DeepLinkHandlerActivity.class, link).setup().get();
        Intent started = shadowOf(handler).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("todaybiglookinternal://home?from=push", started.getStringExtra("transfer_deeplink"));
        assertFalse(started.getBooleanExtra("showSplashAd", true));
    }
}
