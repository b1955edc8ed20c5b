/*
 * Tests BaseActivity's stay-time counters and its font scale under Robolectric, moving the shadow
 * system clock by fixed amounts between lifecycle steps.
 */
package com.smart.system.commonlib.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {

    /**
     * Returns 1.5 so the test can find that value in the activity's resource configuration.
     */
    public static class LargeTextActivity extends BaseActivity {
        @Override
        protected float getFontScale() {
            return 1.5f;
        }
    }

    @Test
    public void countsStayTimeOnlyWhileResumed() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity activity = controller.get();
        // Worked numbers: 5 s resumed, then 3 s paused, gives 5000 ms; after resuming, 2 more
        // seconds give 7000 ms, leaving out the paused 3 s. The 100 ms delta absorbs the time
        // spent in setup.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        controller.pause();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        assertEquals(5000, activity.getStayDuration(), 100);

        controller.resume();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertEquals(7000, activity.getStayDuration(), 100);
        // After the reset, the subtotal counts only the 1 s that follows.
        activity.resetSubtotalStayDuration();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertEquals(1000, activity.getSubtotalStayDuration(), 100);
    }

    @Test
    public void appliesThePageFontScale() {
        LargeTextActivity activity = Robolectric.buildActivity(LargeTextActivity.class).setup().get();
        assertEquals(1.5f, activity.getResources().getConfiguration().fontScale, 0.001f);
    }
}
