/*
 * Checks the debug screen for draw-ad settings. It opens DebugAdActivity through its start helper
 * from a bare activity, types into the id and type fields and clicks their buttons. It then reads
 * the static drawAdId and drawAdType fields. An id is stored trimmed and a whole-number type is
 * stored, while a type that is not a whole number keeps the old value and shows a toast.
 */
package com.smart.system.infostream.module.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugAdActivityTest {

    @Test
    public void drawAdSettingsAreStoredTrimmedAndBadNumbersRejected() {
        AppContext.init(RuntimeEnvironment.getApplication(), "test");
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        DebugAdActivity.start(settings);
        // Under Robolectric start() only records the intent, so the activity is built from that
        // recorded intent.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        DebugAdActivity activity = Robolectric.buildActivity(DebugAdActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.etDrawAdId)).setText("  D100  ");
        activity.findViewById(R.id.btnDrawAdId).performClick();
        // The spaces around D100 are trimmed before it is stored.
        assertEquals("D100", DebugAdActivity.drawAdId);

        ((EditText) activity.findViewById(R.id.etDrawAdType)).setText("12");
        // The clock moves on 2 seconds before each later click so no click falls close in time to
        // the one before.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        activity.findViewById(R.id.btnDrawAdType).performClick();
        assertEquals(Integer.valueOf(12), DebugAdActivity.drawAdType);

        ((EditText) activity.findViewById(R.id.etDrawAdType)).setText("1.5");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        activity.findViewById(R.id.btnDrawAdType).performClick();
        // Idling lets any posted work, such as showing the toast, run before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(12), DebugAdActivity.drawAdType);
        assertEquals("请输入正确的参数", ShadowToast.getTextOfLatestToast());
    }
}
