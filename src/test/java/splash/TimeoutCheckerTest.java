/*
 * Registers a TimeoutChecker as activity lifecycle callbacks, then drives two activities through
 * start and stop while advancing the simulated clock. The timeout is checked with a 30000 ms limit
 * at each step. The check is a static call, so the registered instance is needed only for its
 * callbacks.
 */
package splash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The splash shows again only after more than 30 s with no screen of the app started. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeoutCheckerTest {

    @Test
    public void countsOnlyTimeWithNoScreenStarted() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new TimeoutChecker());
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        // These 40 s pass while the second screen is still started, so they must not count.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(40));
        assertFalse(TimeoutChecker.isBackgroundTimeOut(30000)); // another screen is still started

        second.pause().stop();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
        // 20 s have passed since the last screen stopped, which is under the 30 s limit. Counted
        // from the first screen's stop it would already be 60 s.
        assertFalse(TimeoutChecker.isBackgroundTimeOut(30000));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        // The total is now 31 s since the second stop, just over 30000 ms.
        assertTrue(TimeoutChecker.isBackgroundTimeOut(30000));

        second.start().resume();
        // Starting a screen again clears the timeout at once, with no clock advance.
        assertFalse(TimeoutChecker.isBackgroundTimeOut(30000));
    }
}
