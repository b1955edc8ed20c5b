/*
 * Checks autoplay in the video tab: the first visible video starts by itself, it stops when
 * scrolled away while one further down takes over, and the playing video stops when another tab is
 * selected. Before the class runs, the server serves a feed config with autoPlayVideo on and a
 * channel list whose video channel has enabledAlt and hidden set. openVideoTab starts the feed and
 * selects pager index 2, and videoList waits for that tab's list and lays it out so that holders
 * exist. Both tests poll the static SmartAbsVideoView.getCurrentSmartAbsVideoView to see which
 * video plays.
 */
package app.newscard.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static com.smart.app.jijia.xin.todayBigLook.AppTestSupport.idleUntil;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.ChannelDataProvider;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.InfoGlobalSettings;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.PagerView;
import com.smart.system.infostream.R;
import com.smart.system.infostream.newscard.view.NewsCardView;
import com.smart.system.infostream.newscard.view.PullToRefreshRecyclerView;
import com.smart.system.infostream.ui.newspager.NewsCardPagerView;
import com.smart.system.videoplayer.SmartAbsVideoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import app.infostream.news.VideoCardHolder;
import server.StandInServer;

/** The video tab's list plays the video in view by itself and stops it once it is scrolled away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InlineVideoTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer server = StandInServer.shared();
        // The feed config turns auto play on, and the video channel is a direct-play, auto-play one.
        JsonObject config = JsonParser.parseString(StandInServer.data("news-config.json")).getAsJsonObject();
        // Edits the parsed config in place; the handler below serialises it again on each request.
        config.getAsJsonObject("data").addProperty("autoPlayVideo", true);
        server.on("/feed/(config)\\.do$", request -> config.toString());
        JsonObject channels = JsonParser.parseString(StandInServer.data("news-channels.json")).getAsJsonObject();
        for (JsonElement channel : channels.getAsJsonArray("data")) {
            // Only the channel whose id is "video" gets the two flags; every other channel is
            // served unchanged.
            if ("video".equals(channel.getAsJsonObject().get("id").getAsString())) {
                channel.getAsJsonObject().addProperty("enabledAlt", true);
                channel.getAsJsonObject().addProperty("hidden", true);
            }
        }
        channels.addProperty("code", 0);
        // Registered on the shared server, so both tests in this class receive the edited list.
        server.on("/feed/2025/(channel)\\.do$", request -> channels.toString());
    }

    @Test
    public void theVideoInViewPlaysAndStopsWhenScrolledAway() {
        RecyclerView list = videoList(openVideoTab());

        // The first video in view gets the focus and plays.
        idleUntil(() -> SmartAbsVideoView.getCurrentSmartAbsVideoView() != null);
        SmartAbsVideoView first = SmartAbsVideoView.getCurrentSmartAbsVideoView();
        assertNotNull(first);
        VideoCardHolder firstHolder = (VideoCardHolder) list.findViewHolderForAdapterPosition(0);
        // The playing view must be the video of adapter position 0, the top item.
        assertEquals(firstHolder.getVideoView(), first);

        // Scrolled away, it stops, and a video now in view plays instead.
        list.smoothScrollToPosition(5);
        // Waits for a current video that is a different view instance from the first.
        idleUntil(() -> SmartAbsVideoView.getCurrentSmartAbsVideoView() != null && SmartAbsVideoView.getCurrentSmartAbsVideoView() != first);
        assertEquals(SmartAbsVideoView.STATE_NORMAL, first.getState());
        SmartAbsVideoView now = SmartAbsVideoView.getCurrentSmartAbsVideoView();
        assertNotNull(now);
        assertNotSame(first, now);
        RecyclerView.ViewHolder nowHolder = list.findContainingViewHolder(now);
        // The new video's holder must be found in this list, at an adapter position greater than
        // 0.
        assertTrue(nowHolder != null && nowHolder.getBindingAdapterPosition() > 0);
    }

    @Test
    public void theVideoStopsWhenAnotherTabIsChosen() throws Exception {
        // Another test of this process may have paged through the video channel: the list answers its first page again.
        JsonObject videoPage = JsonParser.parseString("{\"code\":0,\"msg\":\"ok\",\"more\":false}").getAsJsonObject();
        videoPage.add("data", JsonParser.parseString(StandInServer.data("news-items.json")).getAsJsonObject().get("video"));
        videoPage.add("ver", JsonParser.parseString(StandInServer.data("news-config.json")).getAsJsonObject().get("ver"));
        // Registered before the tab opens, so the list's first request already gets this page.
        StandInServer.shared().on("/feed/2025/(list)\\.do$", request -> videoPage.toString());
        NewsCardPagerView pagerView = openVideoTab();
        RecyclerView list = videoList(pagerView);
        // A video of this list plays.
        idleUntil(() -> SmartAbsVideoView.getCurrentSmartAbsVideoView() != null
                && list.findContainingViewHolder(SmartAbsVideoView.getCurrentSmartAbsVideoView()) != null);
        SmartAbsVideoView playing = SmartAbsVideoView.getCurrentSmartAbsVideoView();
        assertNotNull(list.findContainingViewHolder(playing));
        // Any state other than STATE_NORMAL counts as playing here.
        assertTrue(playing.getState() != SmartAbsVideoView.STATE_NORMAL);

        // Leaving the video tab stops its card, and with it the video.
        pagerView.getViewPager().setCurrentItem(0);
        idleUntil(() -> playing.getState() == SmartAbsVideoView.STATE_NORMAL);
        assertEquals(SmartAbsVideoView.STATE_NORMAL, playing.getState());
    }

    /** Starts the feed with auto play on, shows the channel pager and selects its video tab. */
    private static NewsCardPagerView openVideoTab() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ChannelType.init(app);
        // Turned on before start, and the wait below makes sure the loaded config reports
        // autoPlayVideo before the pager is built.
        InfoGlobalSettings.get().setSupportAutoPlayFunction(true);
        InfoStreamManager.getInstance().start(app);
        idleUntil(() -> InfoStreamManager.getConfigBean().isAutoPlayVideo());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PagerView pager = ChannelType.getInstance().createChannelPager(activity, ChannelDataProvider.create().setChannel("65ca7338a221985b7c543d241ef29787"));
        activity.setContentView(pager.getView());
        pager.create();
        pager.resume();
        NewsCardPagerView pagerView = (NewsCardPagerView) pager.getView();
        // More than two pages are needed so that index 2 exists.
        idleUntil(() -> pagerView.getViewPager().getAdapter().getCount() > 2);
        pagerView.getViewPager().setCurrentItem(2);
        return pagerView;
    }

    /** The video tab's list, once it holds more than five items, laid out on a 1080x1500 screen. */
    private static RecyclerView videoList(NewsCardPagerView pagerView) {
        // Index 2 matches the tab that openVideoTab selects.
        NewsCardView videoTab = (NewsCardView) ((NewsCardPagerAdapter) pagerView.getViewPager().getAdapter()).getCards().get(2);
        RecyclerView list = ((PullToRefreshRecyclerView) videoTab.findViewById(R.id.pull_refresh_recycler_view)).getSmartInfoRecyclerView();
        // More than five items lets the later scroll to position 5 reach a real item.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 5);
        // An exact 1080x1500 measure and layout give the list a size, so rows get laid out and
        // findViewHolderForAdapterPosition can return holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1500);
        return list;
    }
}
