/*
 * Runs SplashAdActivity under a plain Application, so the app's own Application class does not
 * start, with a "scene" extra, idles the main looper once, and checks that the activity is
 * finishing with result code AbsSplashAdActivity.resultCode and a result intent carrying the same
 * scene back.
 */
package com.smart.app.jijia.xin.todayBigLook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The splash page (used when the OPPO ad SDK is there) closes with result 1001 and the scene it was opened for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashAdActivityTest {

    @Test
    public void endsWithTheSceneForTheCaller() {
        Intent intent = new Intent().putExtra("scene", "onNewIntent");
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        // Idling runs any work the activity posted during setup before isFinishing and the result
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        ShadowActivity shadow = shadowOf(splash);
        assertEquals(AbsSplashAdActivity.resultCode, shadow.getResultCode());
        assertEquals("onNewIntent", shadow.getResultIntent().getStringExtra("scene"));
    }
}
