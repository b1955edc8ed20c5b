package com.smart.app.jijia.xin.todayBigLook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.widget.TextView;

import com.smart.app.jijia.xin.todayBigLook.activity.MainActivity;
import com.smart.app.jijia.xin.todayBigLook.ui.MainFragment;
import com.smart.system.infostream.module.appwidget.HotList4x2WidgetProvider;
import com.smart.system.infostream.search.data.SearchSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** Home: the main fragment with its channel tabs and settings button; back twice leaves the app. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.agreed();
    }

    @Test
    public void homeShowsTabsAndBackTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle();
        MainFragment home = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("MainFragment");
        assertNotNull(home);
        assertTrue(main.findViewById(R.id.magicIndicator).isShown());
        assertTrue(main.findViewById(R.id.btnSetting).isShown());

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
        AppTestSupport.idleUntil(() -> SearchSettings.getInstance().isSearchEnabled());
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(main.getApplication()));
        int id = widgets.createWidget(HotList4x2WidgetProvider.class, R.layout.smart_info_widget_hotlist_4x2);
        AppTestSupport.idleUntil(() -> ((TextView) widgets.getViewFor(id).findViewById(R.id.text3)).length() > 0);
        assertTrue(((TextView) widgets.getViewFor(id).findViewById(R.id.text1)).length() > 0);
    }
}
