/*
 * Checks that a news saved through DbUtils.updateFavorite shows up in the favourites activity's
 * list. The test writes the favourite and pumps the main looper until the write callback reports.
 * It then starts the activity and pumps again until the adapter holds at least two rows. Finally
 * it lays the list out at a fixed 1080 by 1920 size so that rows are bound, and searches the view
 * tree for the title with showsText.
 */
package com.smart.system.infostream.ui.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.R;
import com.smart.system.infostream.data.db.DbUtils;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.newscard.FnRunnable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A news added to the favourites is listed on the favourites screen, under its date. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartInfoFavoriteActivityTest {

    /**
     * Walks the view tree depth first and reports whether some TextView's text equals the string.
     * A match counts only if that view is shown or is itself VISIBLE. A hidden match makes only
     * that branch false, so the parent's loop goes on with the next sibling.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown() || view.getVisibility() == View.VISIBLE;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void favouriteAddedIsListedOnTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The news module is initialised against the Robolectric application before any database
        // or activity call is made.
        AppContext.init(app, "test");
        ChannelType.init(app);
        FavUtils.setFavoriteExist(null);
        InfoStreamNewsBean news = new InfoStreamNewsBean();
        news.dataSource = 1;
        news.setId("fav-1");
        news.setTitle("收藏的新闻");
        List<Boolean> written = new ArrayList<>();
        // The write reports its result only through this callback. Collecting it in a list lets
        // the loop below wait for it, and lets the assertion check that true arrived exactly once.
        DbUtils.updateFavorite(news, true, new FnRunnable<Boolean>() {
            @Override
            protected void call(Boolean ok) {
                written.add(ok);
            }
        });
        // Pumps the main looper for up to five seconds, sleeping 10 ms per turn so background work
        // can post its callback. On timeout the list stays empty and the assertion below fails.
        long end = System.currentTimeMillis() + 5000;
        while (written.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(List.of(true), written);

        ActivityController<SmartInfoFavoriteActivity> controller = Robolectric.buildActivity(SmartInfoFavoriteActivity.class).setup();
        SmartInfoFavoriteActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        end = System.currentTimeMillis() + 5000;
        // Waits for two or more rows, since the list fills asynchronously after setup. The
        // assertion below then expects exactly two, matching the news listed under its date.
        while (System.currentTimeMillis() < end && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2)) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // A RecyclerView creates and binds child views only after measure and layout. Without this
        // fixed pass, showsText would find no rows at all.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(showsText(list, "收藏的新闻"));
        // The screen title sits outside the list, so it is read from the activity rather than from
        // the list.
        assertEquals("我的收藏", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // Runs the activity through the rest of its lifecycle so it does not outlive the test.
        controller.pause().stop().destroy();
    }
}
