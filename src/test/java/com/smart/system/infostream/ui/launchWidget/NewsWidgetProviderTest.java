/*
 * Tests the news widget provider against ShadowAppWidgetManager, whose createWidget and getViewFor
 * give the rendered RemoteViews of a fake widget. agreedWidgets prepares the module with privacy
 * accepted, a widget position and a first login. Each test then creates a widget from the 4x2
 * layout. The content tests poll the main looper for up to 15 seconds, because the news arrives
 * asynchronously, and read the title from the rendered view. The privacy test needs one idle only.
 */
package com.smart.system.infostream.ui.launchWidget;

import com.smart.app.jijia.xin.todayBigLook.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.InfoGlobalSettings;
import com.smart.system.infostream.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/** A news widget's update asks the news server for a news and fills the widget's RemoteViews with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsWidgetProviderTest {


    @Test
    public void updateFillsTheWidgetWithAServerNews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getViewFor later returns the view built from the latest RemoteViews applied to this
        // widget id.
        ShadowAppWidgetManager shadow = agreedWidgets(app);
        int widgetId = shadow.createWidget(NewsWidgetProvider.class, R.layout.smart_info_widget_news_4x2);

        NewsWidgetProvider provider = new NewsWidgetProvider();
        provider.updateWidgets(app, new int[]{widgetId}, false);

        long end = System.currentTimeMillis() + 15000;
        View view = null;
        // The loop ends once the skeleton layer is gone, which is taken as the sign that content
        // was filled, or after 15 seconds.
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            view = shadow.getViewFor(widgetId);
            // getViewFor may return null until the first update applies, so the null check comes
            // before the view search.
            if (view != null && view.findViewById(R.id.layerSkeleton).getVisibility() == View.GONE) {
                break;
            }
            Thread.sleep(20);
        }
        assertNotNull(view);
        assertEquals(View.VISIBLE, view.findViewById(R.id.layerContent).getVisibility());
        String title = ((TextView) view.findViewById(R.id.text1)).getText().toString();
        assertFalse(title.isEmpty());
        // Confirms that a request whose path contains list.do reached the shared server.
        assertTrue(StandInServer.shared().received().stream().anyMatch(r -> r.path.contains("list.do")));
    }

    @Test
    public void beforeThePrivacyAgreementTheWidgetShowsItsPrivacyLayer() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ChannelType.init(app);
        // Privacy is refused right after init, so the update below takes the privacy branch.
        ChannelType.setPrivacyAccepted(false);
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ShadowAppWidgetManager shadow = Shadows.shadowOf(manager);
        int widgetId = shadow.createWidget(NewsWidgetProvider.class, R.layout.smart_info_widget_news_4x2);

        new NewsWidgetProvider().updateWidgets(app, new int[]{widgetId}, false);
        // One idle is enough here; unlike the content tests, this one does no polling.
        ShadowLooper.idleMainLooper();
        View view = shadow.getViewFor(widgetId);
        assertEquals(View.VISIBLE, view.findViewById(R.id.layerPrivacy).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.layerContent).getVisibility());
    }

    @Test
    public void tappingTheShownNewsReplacesItOnTheWidget() throws Exception {
        ShadowAppWidgetManager shadow = agreedWidgets(RuntimeEnvironment.getApplication());
        int widgetId = shadow.createWidget(NewsWidgetProvider.class, R.layout.smart_info_widget_news_4x2);
        // Creating the widget runs its provider's onUpdate, which fills it with a news.
        String first = waitForTitle(shadow, widgetId, "");
        NewsWidgetProvider provider = new NewsWidgetProvider();
        // Takes the first of the news ids the service stores for this widget.
        String shownId = AbstractNewsWidgetService.getInstance()
                .findWidgetInfo(widgetId, NewsWidgetProvider.NEWS_WIDGET_NAME).getNewsIds().get(0);

        // Passing the shown id to onNewsUpdate is expected to swap in another news. The wait then
        // looks for a title different from the first.
        provider.onNewsUpdate(0, shownId, widgetId, NewsWidgetProvider.NEWS_WIDGET_NAME);
        String second = waitForTitle(shadow, widgetId, first);
        assertFalse(second.isEmpty());
        assertFalse(first.equals(second));
    }

    /** Starts the news module with the privacy agreement given and the news widget's position set. */
    private static ShadowAppWidgetManager agreedWidgets(Application app) throws Exception {
        StandInServer.shared();
        AppContext.init(app, "test");
        ChannelType.init(app);
        ChannelType.setPrivacyAccepted(true);
        InfoGlobalSettings.get().setNewsWidgetPosId("news_widget");
        // The first login runs after the privacy flag and widget position are set, so all three
        // are in place before any widget is created.
        AppTestSupport.loginFirst();
        return Shadows.shadowOf(AppWidgetManager.getInstance(app));
    }

    /** The widget's title once it is other than {@code old} (within 15 s). */
    private static String waitForTitle(ShadowAppWidgetManager shadow, int widgetId, String old) throws Exception {
        // Starting from old means a missing view or unchanged text keeps the loop going. On
        // timeout, old is returned unchanged.
        String title = old;
        long end = System.currentTimeMillis() + 15000;
        while (title.equals(old) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            View view = shadow.getViewFor(widgetId);
            // A null view is read as no change yet rather than as a failure.
            title = view == null ? old : ((TextView) view.findViewById(R.id.text1)).getText().toString();
            Thread.sleep(20);
        }
        return title;
    }
}
