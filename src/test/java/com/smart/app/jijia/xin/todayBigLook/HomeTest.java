/*
 * Builds MainActivity against the server with the login finished and consent already stored, then
 * works the home screen through Robolectric. One test covers the tabs, the settings button and the
 * back-twice exit. Two tests wait for the start's config load to enable search, then check a
 * hot-list widget and a search run from the search box. The last test finds the visible news list,
 * scrolls its ad slot into view, clicks the ad and long-clicks it, reading the ad module's events
 * and the adapter's data. Each activity is built from the intent its predecessor's shadow recorded
 * as started.
 */
package com.smart.app.jijia.xin.todayBigLook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.app.jijia.xin.todayBigLook.activity.MainActivity;
import com.smart.app.jijia.xin.todayBigLook.ui.MainFragment;
import com.smart.system.infostream.entity.AdData;
import com.smart.system.infostream.module.appwidget.HotList4x2WidgetProvider;
import com.smart.system.infostream.search.SearchHomeActivity;
import com.smart.system.infostream.search.SearchResultActivity;
import com.smart.system.infostream.search.data.SearchSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.infostream.media.NewsCardAdapter;

/** Home: the main fragment with its channel tabs and settings button; back twice leaves the app; the feed's ad card; the hot-list widget. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void setUp() throws Exception {
        // server() also completes the login, and agreed() stores user_auth as true, so home opens
        // instead of the privacy dialog PrivacyAuthTest sees without it.
        AppTestSupport.server();
        AppTestSupport.agreed();
    }

    @Test
    public void homeShowsTabsAndBackTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // settle() runs 20 rounds of 30 ms sleeps and main-looper idles so the server's answers
        // are applied before the fragment is looked up.
        AppTestSupport.settle();
        MainFragment home = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("MainFragment");
        assertNotNull(home);
        assertTrue(main.findViewById(R.id.magicIndicator).isShown());
        assertTrue(main.findViewById(R.id.btnSetting).isShown());

        // The first press only shows the toast and keeps the activity open; only a second press
        // after it finishes the activity.
        main.onBackPressed();
        assertEquals("再次按返回键退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The start's config load turns search on: a hot-list widget then lists the server's hot words. */
    @Test
    public void hotListWidgetListsTheServersHotWords() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The widget is created only after search is enabled, because its hot words come from that
        // config.
        AppTestSupport.idleUntil(() -> SearchSettings.getInstance().isSearchEnabled());
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(main.getApplication()));
        int id = widgets.createWidget(HotList4x2WidgetProvider.class, R.layout.smart_info_widget_hotlist_4x2);
        // Waiting on text3 and then checking text1 confirms that both the first and the third
        // slots were filled.
        AppTestSupport.idleUntil(() -> ((TextView) widgets.getViewFor(id).findViewById(R.id.text3)).length() > 0);
        assertTrue(((TextView) widgets.getViewFor(id).findViewById(R.id.text1)).length() > 0);
    }

    /** The start's search config maps ad keys to ad ids: a search from home shows the ad a hit's "alb" names before it. */
    @Test
    public void searchResultsShowTheAdAHitsKeyNamesBeforeIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> SearchSettings.getInstance().isSearchEnabled());
        main.findViewById(R.id.searchBoxView).performClick();
        // The search home is built from the intent the search box started, so any extras it
        // carries reach the activity.
        SearchHomeActivity home = Robolectric.buildActivity(SearchHomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) home.findViewById(R.id.editSearch)).setText("航天");
        home.findViewById(R.id.tvSearch).performClick();
        Intent toResults = shadowOf(home).getNextStartedActivity();
        RecyclerView list = Robolectric.buildActivity(SearchResultActivity.class, toResults).setup().get().findViewById(R.id.rvSearchResult);
        // the server's tech-010 carries "alb": "topic_ad", which the config's searchCfg.adConfig maps to ad_feed
        List<String> expected = List.of("ad", "新一代运载火箭试飞成功", "空间站完成货物补给");
        // rows() lays the list out at 1080 by 5000 on each call; idleUntil does not fail on
        // timeout, so the assertEquals after it reports the final rows.
        AppTestSupport.idleUntil(() -> AppTestSupport.rows(list).equals(expected));
        assertEquals(expected, AppTestSupport.rows(list));
    }

    @Test
    public void recommendListShowsTheFeedAdWhoseTapIsReportedAndNotInterestedRemovesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the lambda store the list it finds, since a lambda cannot
        // assign a local variable.
        RecyclerView[] list = {null};
        // More than 3 items are required so that index 3, the ad slot, exists.
        AppTestSupport.idleUntil(() -> (list[0] = findList(main.getWindow().getDecorView())) != null
                && list[0].getAdapter().getItemCount() > 3);
        List<Object> items = ((NewsCardAdapter) list[0].getAdapter()).getData();
        AdData slot = (AdData) items.get(3); // the channel's ad position (news-channels.json)
        ((LinearLayoutManager) list[0].getLayoutManager()).scrollToPositionWithOffset(3, 0);
        AppTestSupport.idleUntil(() -> slot.getAdView() != null);
        View ad = slot.getAdView();
        assertTrue(ad.isShown() && ad.getHeight() > 0);

        // The stat agent is installed only after the ad has shown, so the events recorded are
        // those that follow, starting with the click.
        List<String> events = AppTestSupport.adEvents();
        View creative = ((ViewGroup) ad.findViewById(com.smart.system.advertisement.R.id.iv_listitem_express)).getChildAt(0);
        creative.performClick();
        assertTrue(events.contains("ad_click"));
        creative.performLongClick(); // "not interested"
        // The removal after the long click runs as a main-looper task, so the looper is idled
        // before the data is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(items.contains(slot));
    }

    /**
     * Depth-first search for the first shown RecyclerView with a NewsCardAdapter; the isShown
     * check skips lists in hidden pages. It returns null while none exists, which keeps the
     * caller's idleUntil waiting.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof NewsCardAdapter && view.isShown()) {
            return (RecyclerView) view;
        }
        // The loop condition rechecks instanceof ViewGroup on each round, so a leaf view skips the
        // loop and the method returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
