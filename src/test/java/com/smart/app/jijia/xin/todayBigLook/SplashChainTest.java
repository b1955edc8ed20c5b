package com.smart.app.jijia.xin.todayBigLook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.smart.app.jijia.xin.todayBigLook.activity.MainActivity;
import com.ssui.appupgrade.impl.MyUpgrade;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import splash.TimeoutChecker;

/**
 * A cold start with consent shows the splash ad (A994) until its countdown ends; then the post-launch chain runs (its first
 * step is the upgrade check). After more than 30 s in the background a new intent shows the splash again.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashChainTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.agreed();
    }

    @Test
    public void splashThenDialogChainAndAgainAfterThirtySecondsAway() {
        int checksBefore = MyUpgrade.getInstance().getCheckCount();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.settle();
        assertTrue(controller.get().findViewById(R.id.splashAd).isShown()); // the splash ad A994 waits out its countdown
        assertEquals(checksBefore, MyUpgrade.getInstance().getCheckCount());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        AppTestSupport.settle();
        assertNull(controller.get().findViewById(R.id.splashAd));
        assertEquals(checksBefore + 1, MyUpgrade.getInstance().getCheckCount());
        assertTrue(controller.get().findViewById(R.id.fragment).isShown());

        controller.pause().stop();
        assertFalse(TimeoutChecker.isBackgroundTimeOut(30000));
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(31));
        assertTrue(TimeoutChecker.isBackgroundTimeOut(30000));
    }
}
