/*
 * Checks the favourite star of a detail page without the detail activity. DetailStarter records a
 * web-native detail intent with favourites enabled. That intent is turned into
 * WebDetailIntentHelper and bound by WebDetailPresenter to a hand-built DetailButtonGroup in a
 * plain activity. Each tap flips the star at once, while the database change is checked
 * asynchronously through DbUtils.queryFavorites polled with idleUntil.
 */
package com.smart.system.infostream.ui.webDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.data.db.DbUtils;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.newscard.FnRunnable;
import com.smart.system.infostream.ui.detail.DetailStarter;
import com.smart.system.infostream.ui.favorite.FavUtils;
import com.smart.system.infostream.ui.favorite.InfoFavoriteBean;
import com.smart.system.infostream.ui.widget.DetailButtonGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.channel.FeedbackOptionBuilder;

/** A detail page's favourite star: a tap adds the opened news to the favourites, a second tap takes it out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebDetailPresenterTest {

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication(), "test");
        // FavUtils is given null before each test, so nothing set by an earlier test carries over.
        FavUtils.setFavoriteExist(null);
    }

    /**
     * Turns the callback query into a plain call. It collects the answer, idles until one has
     * arrived (failing after 5 s), and returns the first list.
     */
    private static List<InfoFavoriteBean> favorites() {
        List<List<InfoFavoriteBean>> answers = new ArrayList<>();
        DbUtils.queryFavorites(new FnRunnable<List<InfoFavoriteBean>>() {
            @Override
            protected void call(List<InfoFavoriteBean> list) {
                answers.add(list);
            }
        });
        idleUntil(() -> !answers.isEmpty());
        return answers.get(0);
    }

    /**
     * Unlike the polling helpers of the other tests, this one fails the test itself when 5 s of
     * wall clock pass without the condition.
     */
    private static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void starAddsTheNewsToFavouritesAndTakesItOut() {
        Application app = RuntimeEnvironment.getApplication();
        InfoStreamNewsBean news = new InfoStreamNewsBean();
        news.dataSource = 1;
        news.customIntent = "smartapp://smartinfo/webnativedetail?newsId=n7";
        news.setId("n7");
        news.setTitle("starred news");
        // setFav(true) must come through into the recorded intent; isFavEnabled below checks that
        // it did.
        assertTrue(DetailStarter.startWebNativeDetail(app, "home", "recommend", news, "0", null,
                FeedbackOptionBuilder.create().setFav(true)));
        Intent sent = Shadows.shadowOf(app).getNextStartedActivity();

        // A plain activity hosts the button group, so the presenter can be bound directly to views
        // the test owns.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DetailButtonGroup group = new DetailButtonGroup(activity, null);
        FrameLayout root = new FrameLayout(activity);
        root.addView(group);
        activity.setContentView(root);
        WebDetailPresenter presenter = new WebDetailPresenter("test");
        WebDetailIntentHelper params = new WebDetailIntentHelper(sent);
        assertTrue(params.isFavEnabled());
        // Binding shows the favourite button and sets its selected state from the database; the
        // idle lets that lookup's result arrive.
        presenter.bind(activity, root, group, params, false, false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, group.getBtnFavorite().getVisibility());
        // The news is not yet a favourite, so the star starts unselected.
        assertEquals(false, group.getBtnFavorite().isSelected());

        group.getBtnFavorite().performClick();
        assertTrue(group.getBtnFavorite().isSelected());
        // The star flips at once, but the database write is asynchronous, so the test polls until
        // exactly one favourite exists.
        idleUntil(() -> favorites().size() == 1);
        assertEquals("starred news", favorites().get(0).getNewsBean().getTitle());

        group.getBtnFavorite().performClick();
        assertEquals(false, group.getBtnFavorite().isSelected());
        // The second tap deselects the star, and the favourite must then be removed from the
        // database.
        idleUntil(() -> favorites().isEmpty());
        presenter.destroy();
    }
}
