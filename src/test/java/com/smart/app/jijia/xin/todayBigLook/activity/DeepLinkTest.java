package com.smart.app.jijia.xin.todayBigLook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.smart.app.jijia.xin.todayBigLook.AppTestSupport;
import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.system.infostream.search.SearchHomeActivity;
import com.smart.system.infostream.search.data.SearchSettings;
import com.smart.system.infostream.ui.imgTxtDetail.CustomImgTextDetailActivity;
import com.smart.system.infostream.ui.launchWidget.NewsWidgetProvider;
import com.smart.system.infostream.ui.launchWidget.SearchWidget4x1Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.startup.PrefsHelper;
import server.StandInServer;

/** A todaybiglook:// link with the app not running starts the home screen with the link, no splash; widget taps go through it. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void linkStartsTheAppWithTheInternalLink() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("todaybiglook://internal/home?from=push"));
        DeepLinkHandlerActivity handler = Robolectric.buildActivity(DeepLinkHandlerActivity.class, link).setup().get();
        Intent started = shadowOf(handler).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("todaybiglookinternal://home?from=push", started.getStringExtra("transfer_deeplink"));
        // The default passed is true, so the assertion fails if the extra is missing; the handler
        // must set it to false explicitly.
        assertFalse(started.getBooleanExtra("showSplashAd", true));
    }

    /** With the app started, a widget's news opens that article's page and the search widget's box the search home. */
    @Test
    public void widgetTapsOpenTheArticleAndTheSearch() throws Exception {
        StandInServer.shared();
        AppTestSupport.loginFirst();
        // The preference is written before the activity is built, so MainActivity reads it from
        // its first lifecycle step.
        PrefsHelper.putBoolean("user_auth", true);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(main.getApplication()));
        int news = widgets.createWidget(NewsWidgetProvider.class, R.layout.smart_info_widget_news_4x2);
        // Both conditions are awaited together, so the search widget is created only after
        // SearchSettings reports search enabled, and the news widget's first title is filled
        // before its content is tapped.
        AppTestSupport.idleUntil(() -> SearchSettings.getInstance().isSearchEnabled()
                && ((TextView) widgets.getViewFor(news).findViewById(R.id.text1)).length() > 0);
        int search = widgets.createWidget(SearchWidget4x1Provider.class, R.layout.smart_info_widget_search_4x1);

        Intent article = opened(main, widgets.getViewFor(news).findViewById(R.id.content1));
        assertEquals(CustomImgTextDetailActivity.class.getName(), article.getComponent().getClassName());
        // Uri.getQueryParameter returns null when the parameter is absent, so a missing newsId
        // fails with NullPointerException rather than a failed assertion.
        assertFalse(article.getData().getQueryParameter("newsId").isEmpty());
        Intent searchHome = opened(main, widgets.getViewFor(search).findViewById(R.id.searchBox));
        assertEquals(SearchHomeActivity.class.getName(), searchHome.getComponent().getClassName());
        app.destroy();
    }

    /** Taps the widget's view, runs the link handler the tap resolves to, and gives the screen the app opens for it. */
    private static Intent opened(MainActivity main, View widgetView) {
        // Clears intents already started, for example during startup, so the next read gets the
        // one this tap starts.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        widgetView.performClick();
        Intent tap = shadowOf(main.getApplication()).getNextStartedActivity();
        // Resolving through the package manager checks which activity the intent reaches, whether
        // it names a component or only carries a link.
        assertEquals(DeepLinkHandlerActivity.class.getName(), main.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        // Runs the handler on the tap's intent; whatever it starts is then read from the
        // application's shadow.
        Robolectric.buildActivity(DeepLinkHandlerActivity.class, tap).setup();
        Intent link = shadowOf(main.getApplication()).getNextStartedActivity();
        String screen = main.getPackageManager().resolveActivity(link, 0).activityInfo.name;
        // setClassName writes the resolved activity into the returned intent, so callers can
        // compare getComponent().getClassName() even when the handler's intent carried only a
        // link.
        return link.setClassName(main, screen);
    }
}
