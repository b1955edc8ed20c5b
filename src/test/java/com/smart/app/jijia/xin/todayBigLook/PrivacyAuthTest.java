/*
 * Starts with the server and login but without agreed(), so user_auth is false and MainActivity
 * opens on the privacy dialog. The tests decline twice into PureInfoActivity and agree from there,
 * agree from a news widget's button, or stay in basic mode without consent. Each next activity is
 * built from the intent the shadow of the previous activity, or of the application, recorded as
 * started. Consent is checked through PrefsHelper's "user_auth" flag.
 */
package com.smart.app.jijia.xin.todayBigLook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.smart.app.jijia.xin.todayBigLook.activity.MainActivity;
import com.smart.app.jijia.xin.todayBigLook.activity.PureInfoActivity;
import com.smart.system.infostream.ui.launchWidget.NewsWidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;

import app.startup.PrefsHelper;

/** First start: the privacy dialog; declining leads to the basic mode, whose agree dialog returns to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAuthTest {
    @Before
    public void setUp() throws Exception {
        // agreed() is not called here, unlike in HomeTest, so each test starts without consent.
        AppTestSupport.server();
    }

    @Test
    public void declineOpensBasicModeAndItsAgreeReturnsToMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dialog = main.findViewById(R.id.btnPositive);
        // A visible btnPositive shows the privacy dialog is up, and the main fragment stays hidden
        // behind it.
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertFalse(main.findViewById(R.id.fragment).isShown());

        main.findViewById(R.id.btnNegative).performClick(); // first refusal explains the basic mode
        main.findViewById(R.id.btnNegative).performClick(); // "进入基本模式"
        Intent pureIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(PureInfoActivity.class.getName(), pureIntent.getComponent().getClassName());
        // Declining finishes MainActivity and leaves user_auth false, so a later start asks again.
        assertTrue(main.isFinishing());
        assertFalse(PrefsHelper.getBoolean("user_auth", false));

        PureInfoActivity pure = Robolectric.buildActivity(PureInfoActivity.class, pureIntent).setup().get();
        // Closing basic mode brings up its agree dialog; its positive button stores consent and
        // then starts MainActivity.
        pure.findViewById(R.id.btnClose).performClick();
        pure.findViewById(R.id.btnPositive).performClick();
        assertTrue(PrefsHelper.getBoolean("user_auth", false));
        Intent back = shadowOf(pure).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
    }

    /** A news widget added before the first start: its "去同意" opens the app; after "同意" it shows the server's news. */
    @Test
    public void agreeingFromTheWidgetFillsItWithNews() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric hands an explicit broadcast to every receiver whose filter has its action: keep the 4x2's alone.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof AppWidgetProvider && !(w.broadcastReceiver instanceof NewsWidgetProvider)) {
                app.unregisterReceiver(w.broadcastReceiver);
            }
        }
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The widget is created before any MainActivity exists, so it first shows its privacy
        // layer with the btnApply button.
        int id = widgets.createWidget(NewsWidgetProvider.class, R.layout.smart_info_widget_news_4x2);
        widgets.getViewFor(id).findViewById(R.id.btnApply).performClick();
        // The widget's button starts MainActivity from the application context, so the intent is
        // taken from the application's shadow.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.btnPositive).performClick();
        // The content layer turns visible only after consent and the news load; the assertions
        // after the wait also confirm that the privacy layer is gone.
        AppTestSupport.idleUntil(() -> widgets.getViewFor(id).findViewById(R.id.layerContent).getVisibility() == View.VISIBLE);
        View widget = widgets.getViewFor(id);
        assertEquals(View.GONE, widget.findViewById(R.id.layerPrivacy).getVisibility());
        assertFalse(((TextView) widget.findViewById(R.id.text1)).getText().toString().isEmpty());
    }

    @Test
    public void basicModeListsTheServersNews() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnNegative).performClick();
        // The same two refusals as in the decline path, but the test stops in basic mode without
        // ever agreeing.
        main.findViewById(R.id.btnNegative).performClick(); // "进入基本模式", no consent
        PureInfoActivity pure = Robolectric.buildActivity(PureInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ArrayList<View> found = new ArrayList<>();
        AppTestSupport.idleUntil(() -> {
            // findViewsWithText appends on every round, so found only grows; the wait ends once
            // any view with that text exists.
            pure.getWindow().getDecorView().findViewsWithText(found, "本地资讯", View.FIND_VIEWS_WITH_TEXT); // the stand-in news' source
            return !found.isEmpty();
        });
        assertFalse(found.isEmpty());
    }
}
