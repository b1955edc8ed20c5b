/*
 * Checks the font-scale notification and the 1x1 widget under Robolectric. Robolectric records
 * started services instead of running them. So each notification test asks the notification helper
 * to update, takes the intent it started from the shadow application, and feeds that intent to a
 * FontScaleService built by hand. The foreground notification the service then posts is inflated,
 * and its text, small icon and click target are checked. The widget test clicks the widget's root
 * view and reads the activity it started.
 */
package com.smart.system.fontscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.smart.system.commonlib.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FontScaleNotificationAndWidgetTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test starts from a fresh Robolectric application, so AppContext is set up again
        // here before any manager is used.
        AppContext.init(app, "test");
    }

    @Test
    public void notificationShowsTheSystemFontScaleAndOpensTheFontScreen() {
        // The system value 1.3 is what the notification must show (1.3 × 100 = 130%), while the
        // saved config below holds level 2 with 1.0, so the text can only come from Settings.
        Settings.System.putFloat(app.getContentResolver(), Settings.System.FONT_SCALE, 1.3f);
        FontScaleManager.getInstance().saveConfig(FontScaleUtils.getConfig(2), 1.0f);

        FontScaleManager.getNotificationHelper().updateNotification(app, "test");
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals("ACTION_UPDATE_FONT_SCALE_NOTIFICATION", update.getAction());
        // create() followed by startCommand delivers the recorded update intent to the service's
        // onStartCommand; startId is 1 here and 2 for the stop intent later.
        ServiceController<FontScaleService> controller = Robolectric.buildService(FontScaleService.class, update).create();
        controller.startCommand(0, 1);
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertNotNull(notification);
        // RemoteViews.apply inflates the notification's layout into real views so the TextView can
        // be read; the FrameLayout only serves as the parent for inflation.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("点击可调整，当前系统字号 130%", ((TextView) shown.findViewById(R.id.tvFontScale)).getText().toString());
        assertEquals("todaybiglook://internal/fontscale?from=fontPermanentNotice",
                shadowOf(notification.contentIntent).getSavedIntent().getDataString());

        // With the switch off, the next update starts ACTION_STOP_SERVICE instead of the update
        // action.
        FontScaleManager.getInstance().setNotificationEnabled(false, true);
        FontScaleManager.getNotificationHelper().updateNotification(app, "switch off");
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("ACTION_STOP_SERVICE", stop.getAction());
        // The same controller handles the stop intent, so isStoppedBySelf is read on the instance
        // that posted the notification.
        controller.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void foregroundNotificationHasASmallIconWhenTheConfigGivesNone() {
        FontScaleManager.getInstance().saveConfig(FontScaleUtils.getConfig(2), 1.0f);
        FontScaleManager.getNotificationHelper().updateNotification(app, "test");
        ServiceController<FontScaleService> controller = Robolectric.buildService(FontScaleService.class, shadowOf(app).getNextStartedService()).create();
        controller.startCommand(0, 1);

        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification().getSmallIcon());
    }

    @Test
    public void widgetClickSendsTheFontScaleDeepLink() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(FontScaleWidgetProvider.class, R.layout.fontscale_widget_fontscale);
        View widget = shadowOf(manager).getViewFor(id);

        // The click fires the widget's pending intent; its from value names the widget as the
        // source, unlike fromPermanentNotice for the notification.
        widget.findViewById(R.id.rootView).performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("todaybiglook://internal/fontscale?from=font1x1", opened.getDataString());
    }
}
