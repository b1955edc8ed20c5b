/*
 * Starts RestartService with a "pid" extra of 4242. ShadowProcess shows that the pid was killed
 * and that the service started RestartActivity in a new task. Building RestartActivity from that
 * intent then starts MainActivity and finishes RestartActivity. The plain Application config keeps
 * the app's own Application class from running.
 */
package com.smart.app.jijia.xin.todayBigLook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.smart.app.jijia.xin.todayBigLook.activity.MainActivity;
import com.smart.app.jijia.xin.todayBigLook.activity.RestartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

/** After a display change the app restarts: the old process is killed and the home screen opens again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RestartServiceTest {

    @Test
    public void killsTheOldProcessAndOpensTheAppAgain() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RestartService.class).putExtra("pid", 4242);
        // startCommand(0, 1) calls onStartCommand with flags 0 and startId 1 on the intent given
        // to buildService.
        RestartService service = Robolectric.buildService(RestartService.class, start).create().startCommand(0, 1).get();

        // ShadowProcess records the kill instead of performing it; 4242 is just the value put into
        // the extra.
        assertTrue(ShadowProcess.wasKilled(4242));
        Intent restart = shadowOf(service).getNextStartedActivity();
        assertEquals(RestartActivity.class.getName(), restart.getComponent().getClassName());
        // An activity started from a service, which is not an activity context, must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // RestartActivity is built with the very intent the service started.
        RestartActivity activity = Robolectric.buildActivity(RestartActivity.class, restart).setup().get();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
