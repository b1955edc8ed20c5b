/*
 * Drives the widget preview screen under Robolectric. It checks that the screen lists four widget
 * rows, with the expected first and last labels, and that its setting button starts the
 * manual-guide activity. That guide's third step must name the app.
 */
package com.smart.system.infostream.ui.launchWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetPreviewActivityTest {

    @Test
    public void listsTheAppsWidgetsInOrderAndOpensTheManualGuide() {
        // Initialised before the activity is built, because setup() runs create, start and resume
        // in one go.
        AppContext.init(RuntimeEnvironment.getApplication(), "test");
        WidgetPreviewActivity activity = Robolectric.buildActivity(WidgetPreviewActivity.class).setup().get();

        LinearLayout content = activity.findViewById(R.id.content);
        // Exactly four rows; the label checks below read row 0 and row 3, the first and the last.
        assertEquals(4, content.getChildCount());
        TextView first = content.getChildAt(0).findViewById(R.id.label);
        assertEquals("资讯 4x4", first.getText().toString());
        TextView last = content.getChildAt(3).findViewById(R.id.label);
        assertEquals("热榜 4x2", last.getText().toString());

        activity.findViewById(R.id.btnSetting).performClick();
        // Under Robolectric the click does not really launch the guide; the started intent is only
        // recorded, and it is read back here.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LaunchWidgetSettingActivity.class.getName(), next.getComponent().getClassName());

        // The recorded intent is fed back in, so the guide is built from exactly what the preview
        // sent.
        LaunchWidgetSettingActivity guide = Robolectric.buildActivity(LaunchWidgetSettingActivity.class, next).setup().get();
        TextView step3 = guide.findViewById(R.id.tvStep3);
        assertTrue(step3.getText().toString().contains(activity.getString(R.string.app_name)));
    }
}
