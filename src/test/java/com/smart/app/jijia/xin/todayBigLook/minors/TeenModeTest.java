/*
 * Walks teen mode through its screens, with MinorsModeManager's shared instance as the state the
 * tests read. The first test goes from ReadMeActivity to SetPasswordActivity, enters the same four
 * digits twice, follows the started MainActivity on to MinorModeActivity, then in
 * QuitMinorsModeActivity checks that a wrong code leaves the mode on and the right one turns it
 * off. The second checks that the intent from startMinorsMode carries NEW_TASK and CLEAR_TASK; the
 * third shifts the default time zone so the device clock reads noon and waits for a fixed headline
 * in the teen home. setUp starts the shared StandInServer before each test.
 */
package com.smart.app.jijia.xin.todayBigLook.minors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.smart.app.jijia.xin.todayBigLook.AppTestSupport;
import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.app.jijia.xin.todayBigLook.activity.MainActivity;
import com.smart.app.jijia.xin.todayBigLook.activity.MinorModeActivity;
import com.smart.app.jijia.xin.todayBigLook.widget.VerifyCodeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.TimeZone;

import app.startup.PrefsHelper;
import server.StandInServer;

/** Teen mode: read-me, a 4-digit code twice, the teen home, and leaving it with the code. */
@RunWith(RobolectricTestRunner.class)
public class TeenModeTest {
    @Before
    public void setUp() throws Exception {
        StandInServer.shared();
    }

    @Test
    public void setCodeTwiceEntersTeenModeAndTheCodeLeavesIt() {
        PrefsHelper.putBoolean("user_auth", true);
        ReadMeActivity readMe = Robolectric.buildActivity(ReadMeActivity.class).setup().get();
        readMe.findViewById(R.id.btnGet).performClick();
        Intent setIntent = shadowOf(readMe).getNextStartedActivity();
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, setIntent).setup().get();
        VerifyCodeView code = set.findViewById(R.id.codeView);
        code.setText("1234");
        // The second identical entry confirms the code; isMinorsMode is checked only after it.
        code.setText("1234");
        assertTrue(MinorsModeManager.getInstance().isMinorsMode());
        Intent home = shadowOf(set).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // MainActivity is built from the intent SetPasswordActivity started, and with the mode on
        // it is expected to start MinorModeActivity at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        Intent teenHome = shadowOf(main).getNextStartedActivity();
        assertEquals(MinorModeActivity.class.getName(), teenHome.getComponent().getClassName());

        QuitMinorsModeActivity quit = Robolectric.buildActivity(QuitMinorsModeActivity.class).setup().get();
        VerifyCodeView quitCode = quit.findViewById(R.id.codeView);
        quitCode.setText("9999");
        // The wrong code 9999 must leave the mode on before the right one is tried.
        assertTrue(MinorsModeManager.getInstance().isMinorsMode());
        quitCode.setText("1234");
        assertFalse(MinorsModeManager.getInstance().isMinorsMode());
    }

    @Test
    public void switchingTheModeStartsTheHomeInAClearedTask() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MinorsModeManager.getInstance().startMinorsMode(activity, "1234");
        int flags = shadowOf(activity).getNextStartedActivity().getFlags();
        int cleared = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with cleared checks that both flags are set while ignoring any other flags the
        // intent carries.
        assertEquals(cleared, flags & cleared);
    }

    @Test
    public void teenHomeListsItsChannelsNewsAtNoon() {
        AppTestSupport.loginFirst();
        TimeZone zone = TimeZone.getDefault();
        // Worked example: at 09:xx UTC utcHour is 9 and the zone becomes GMT+3, so local time is
        // 12:xx; at 20:xx UTC it becomes GMT-8. %+d always prints a sign, giving GMT+0 at noon
        // UTC, and the offsets stay between GMT+12 and GMT-11.
        long utcHour = System.currentTimeMillis() / 3_600_000L % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utcHour))); // noon on the device's clock
        try {
            MinorModeActivity teen = Robolectric.buildActivity(MinorModeActivity.class).setup().get();
            ArrayList<View> found = new ArrayList<>();
            AppTestSupport.idleUntil(() -> {
                // findViewsWithText appends on each pass without clearing; the list is only tested
                // for emptiness, so repeated matches do not matter.
                teen.getWindow().getDecorView().findViewsWithText(found, "恐龙蛋化石", View.FIND_VIEWS_WITH_TEXT);
                return !found.isEmpty();
            });
            assertFalse(found.isEmpty());
        } finally {
            // The default zone is JVM-wide, so it is restored in finally, even when an assertion
            // fails, to keep later tests on the original zone.
            TimeZone.setDefault(zone);
        }
    }
}
