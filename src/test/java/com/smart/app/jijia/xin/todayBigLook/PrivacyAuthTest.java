package com.smart.app.jijia.xin.todayBigLook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.smart.app.jijia.xin.todayBigLook.activity.MainActivity;
import com.smart.app.jijia.xin.todayBigLook.activity.PureInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.startup.PrefsHelper;

/** First start: the privacy dialog; declining leads to the basic mode, whose agree dialog returns to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAuthTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    @Test
    public void declineOpensBasicModeAndItsAgreeReturnsToMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dialog = main.findViewById(R.id.btnPositive);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertFalse(main.findViewById(R.id.fragment).isShown());

        main.findViewById(R.id.btnNegative).performClick(); // first refusal explains the basic mode
        main.findViewById(R.id.btnNegative).performClick(); // "进入基本模式"
        Intent pureIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(PureInfoActivity.class.getName(), pureIntent.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(PrefsHelper.getBoolean("user_auth", false));

        PureInfoActivity pure = Robolectric.buildActivity(PureInfoActivity.class, pureIntent).setup().get();
        pure.findViewById(R.id.btnClose).performClick();
        pure.findViewById(R.id.btnPositive).performClick();
        assertTrue(PrefsHelper.getBoolean("user_auth", false));
        Intent back = shadowOf(pure).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void basicModeListsTheServersNews() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnNegative).performClick();
        main.findViewById(R.id.btnNegative).performClick(); // "进入基本模式", no consent
        PureInfoActivity pure = Robolectric.buildActivity(PureInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ArrayList<View> found = new ArrayList<>();
        AppTestSupport.idleUntil(() -> {
            pure.getWindow().getDecorView().findViewsWithText(found, "本地资讯", View.FIND_VIEWS_WITH_TEXT); // the stand-in news' source
            return !found.isEmpty();
        });
        assertFalse(found.isEmpty());
    }
}
