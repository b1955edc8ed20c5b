/*
 * Drives the home channel pager against the shared StandInServer. In the first tab's list, the
 * server's news are bound, a not-interested choice removes a card, a click starts a detail
 * activity, scrolling to the end loads a bottom page, and a pull refresh puts a new page on top.
 * Other tests check that one-image news use view type 2, that recycled thumbnail cards drop their
 * image loads, and that a report reason is posted to feedback.do. openFirstTab fills the fields
 * that the helpers and tests share, so it runs first in every test.
 */
package app.newscard.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.smart.app.jijia.xin.todayBigLook.AppTestSupport.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.infostream.ChannelDataProvider;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.PagerView;
import com.smart.system.infostream.R;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.newscard.view.NewsCardView;
import com.smart.system.infostream.newscard.view.PullToRefreshRecyclerView;
import com.smart.system.infostream.ui.newspager.NewsCardPagerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.infostream.news.NewsItemHolder;
import recycler.AdEventTracker;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsFeedPagerTest {
    /**
     * These fields are set by openFirstTab; layout, items and the tests read them afterward.
     */
    private FragmentActivity activity;
    private PullToRefreshRecyclerView pullList;
    private RecyclerView list;
    private BaseMultiItemAdapter listAdapter;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.shared();
    }

    /** The home pager as the home screen makes it, with its first tab's list laid out. */
    private NewsCardPagerView openFirstTab() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ChannelType.init(app);
        InfoStreamManager.getInstance().start(app);
        // Waits until the loaded config reports a positive needRefreshCount before any pager is
        // built.
        idleUntil(() -> InfoStreamManager.getConfigBean().getNeedRefreshCount() > 0);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PagerView pager = ChannelType.getInstance().createChannelPager(activity, ChannelDataProvider.create().setChannel("65ca7338a221985b7c543d241ef29787"));
        activity.setContentView(pager.getView());
        pager.create();
        pager.resume();
        NewsCardPagerView pagerView = (NewsCardPagerView) pager.getView();
        idleUntil(() -> pagerView.getViewPager().getAdapter().getCount() > 0);
        // Page 0 of the pager adapter is the first tab's NewsCardView.
        NewsCardView first = (NewsCardView) ((NewsCardPagerAdapter) pagerView.getViewPager().getAdapter()).getCards().get(0);
        pullList = first.findViewById(R.id.pull_refresh_recycler_view);
        list = pullList.getSmartInfoRecyclerView();
        // The adapter is read and the list laid out only once it holds more than one item.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        listAdapter = (BaseMultiItemAdapter) list.getAdapter();
        layout();
        return pagerView;
    }

    private void layout() {
        // A 6000 px height lets many rows attach at once, so the tests can walk bound holders
        // through getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
    }

    /** list.do requests the server got, of one kind: refresh 1 is a top refresh, 2 a bottom load. */
    private static int listRequests(String refresh) {
        int n = 0;
        List<StandInServer.Request> received;
        // Any exception from the server lookup is turned into an AssertionError, so this helper
        // can be called from idleUntil conditions.
        try {
            received = StandInServer.shared().received();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        for (StandInServer.Request r : received) {
            // Matches on the list.do suffix and the refresh parameter; for example, a bottom load
            // counts under "2".
            if (r.path.endsWith("list.do") && refresh.equals(r.params.get("refresh"))) {
                n++;
            }
        }
        return n;
    }

    private List<Object> items() {
        // Returns a copy, so a snapshot taken before an action stays unchanged afterward.
        return new ArrayList<>(listAdapter.getData());
    }

    @Test
    public void firstTabShowsTheServersPageRemovesANotInterestedCardOpensADetailLoadsMoreAndRefreshes() {
        NewsCardPagerView pagerView = openFirstTab();
        assertTrue(pagerView.getViewPager().getAdapter().getCount() >= 2);
        List<Object> firstPage = items();
        int bound = 0;
        NewsItemHolder closable = null;
        // Each attached news row must show its item's title, and the first one with a close button
        // is kept for the not-interested step.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof NewsItemHolder && ((NewsItemHolder) holder).getItem() instanceof InfoStreamNewsBean) {
                InfoStreamNewsBean news = (InfoStreamNewsBean) ((NewsItemHolder) holder).getItem();
                TextView title = holder.itemView.findViewById(R.id.tvTitle);
                assertEquals(news.getTitle(), title.getText().toString());
                bound++;
                if (closable == null && holder.itemView.findViewById(R.id.btnComBoxClose) != null) {
                    closable = (NewsItemHolder) holder;
                }
            }
        }
        // More than one news row must have been bound.
        assertTrue(bound > 1);

        // Not interested: the card's close button, then the dialog's first option (and reason).
        Object disliked = closable.getItem();
        closable.itemView.findViewById(R.id.btnComBoxClose).performClick();
        // Idling runs the click's posted work before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog steps run only if a dialog is showing; either way, the item must then leave
        // the list.
        if (dialog != null && dialog.isShowing()) {
            ViewGroup options = dialog.findViewById(R.id.optionsCntr);
            options.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // If the first option leaves the dialog open, the first reason is chosen as well.
            if (dialog.isShowing()) {
                ViewGroup reasons = dialog.findViewById(R.id.reasonsCntr);
                reasons.getChildAt(0).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        idleUntil(() -> !items().contains(disliked));
        // The list holds exactly one item fewer than the first page did.
        assertEquals(firstPage.size() - 1, items().size());
        // Lays the list out again, so the changed list has attached holders before position 0 is
        // clicked.
        layout();

        // A click opens the item's detail screen of this app.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The detail screen must be started in this app's package with one of the five listed
        // actions.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(activity.getPackageName(), started.getPackage());
        assertTrue(started.getAction(), Arrays.asList("com.smart.system.infostream.ACTION_NEWS_WEB_NATIVE_DETAIL",
                "com.smart.system.infostream.ACTION_NEWS_CUSTOM_DETAIL", "com.smart.system.infostream.ACTION_NEWS_IMGTXT_DETAIL",
                "com.smart.system.infostream.ACTION_NEWS_TOPIC", "com.smart.system.infostream.ACTION_NEWS_DETAIL").contains(started.getAction()));

        // Scrolling to the list's end asks the server for the next page, which goes after the list.
        List<Object> beforeMore = items();
        int bottomBefore = listRequests("2");
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        list.smoothScrollToPosition(listAdapter.getItemCount() - 1);
        // Waits for both a new bottom-load request and a longer list, not just one of them.
        idleUntil(() -> listRequests("2") > bottomBefore && items().size() > beforeMore.size());
        assertTrue(listRequests("2") > bottomBefore);
        assertTrue(items().size() > beforeMore.size());
        // The old items stay first and in order, so the new page was appended after them.
        assertEquals(beforeMore, items().subList(0, beforeMore.size()));

        // Pull to refresh: the list asks the server for a fresh page and the header closes.
        List<Object> beforeRefresh = items();
        int requestsBefore = listRequests("1");
        // Starts a pull refresh from code; it counts as done when a new top-refresh request is
        // recorded and isRefreshing turns false.
        pullList.autoRefresh("click_refresh");
        idleUntil(() -> listRequests("1") > requestsBefore && !pullList.isRefreshing());
        assertTrue(listRequests("1") > requestsBefore);
        assertFalse(pullList.isRefreshing());
        assertFalse(items().isEmpty());
        // The fresh page goes on top: the first card is a news not shown before.
        assertFalse(beforeRefresh.contains(items().get(0)));
    }

    @Test
    public void oneImageNewsShowTheTextWithThumbnailCard() {
        openFirstTab();
        int oneImage = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            Object item = holder instanceof NewsItemHolder ? ((NewsItemHolder) holder).getItem() : null;
            if (item instanceof InfoStreamNewsBean && ((InfoStreamNewsBean) item).getItemViewType() == 6) {
                assertEquals(2, holder.getItemViewType()); // not 21, the top-text/bottom-image card
                oneImage++;
            }
        }
        assertTrue(oneImage > 0);

        // Recycled, such a card and the big-image card (18) drop their thumbnail loads, so a late
        // image cannot land on the next item they show. (Checked here: a case of its own would ask
        // for one more page of the channel than the stand-in server has.)
        int news = 0;
        // Finds the data index of the first news bean, so both card types below bind a news item.
        while (!(items().get(news) instanceof InfoStreamNewsBean)) {
            news++;
        }
        for (int viewType : new int[]{18, 2}) {
            // Holders are created and bound directly through the adapter, outside the list's own
            // layout pass.
            AdEventTracker<Object> holder = listAdapter.createViewHolder(list, viewType);
            // toAdapterPosition converts the data index into the position that the adapter binds.
            listAdapter.bindViewHolder(holder, listAdapter.toAdapterPosition(news));
            ImageView thumb = holder.itemView.findViewById(R.id.ivThumb);
            // A Glide target built on the thumbnail reads the request stored on that view; a
            // non-null request means binding started a load.
            assertNotNull(new DrawableImageViewTarget(thumb).getRequest());

            listAdapter.onViewRecycled(holder);
            // After onViewRecycled the view holds no request, so the load was cleared.
            assertNull(new DrawableImageViewTarget(thumb).getRequest());
        }
    }

    @Test
    public void aReportReasonReachesTheServer() {
        openFirstTab();
        View close = null;
        // Takes the close button of the first attached row that has one.
        for (int i = 0; close == null && i < list.getChildCount(); i++) {
            close = list.getChildAt(i).findViewById(R.id.btnComBoxClose);
        }
        close.performClick(); // "×"
        shadowOf(Looper.getMainLooper()).idle();
        // In the dialog just shown, the second option is clicked, then the first reason.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.optionsCntr)).getChildAt(1).performClick(); // "举报 >"
        ((ViewGroup) dialog.findViewById(R.id.reasonsCntr)).getChildAt(0).performClick(); // "内容低俗"
        // The expected piece of the feedback body, matched as text: the reason with id 21 and its
        // title.
        String reason = "\"reasons\":[{\"id\":\"21\",\"title\":\"内容低俗\"}]";
        // feedbackBodies is recomputed on every poll, so a request that arrives late still
        // matches.
        idleUntil(() -> feedbackBodies().contains(reason));
        assertTrue(feedbackBodies(), feedbackBodies().contains(reason));
    }

    private static String feedbackBodies() {
        StringBuilder bodies = new StringBuilder();
        try {
            for (StandInServer.Request r : StandInServer.shared().received()) {
                // Only the bodies of requests whose path ends in feedback.do are joined, with no
                // separator between them.
                bodies.append(r.path.endsWith("feedback.do") ? r.body : "");
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return bodies.toString();
    }
}
