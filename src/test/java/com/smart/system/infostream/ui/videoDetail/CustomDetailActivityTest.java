/*
 * Tests the video detail page end to end under Robolectric, using shadowed media playback and the
 * shared StandInServer. Most tests open the page from a clicked card, via handleNewsClick and then
 * buildActivity on the recorded intent. The full-screen test instead builds the intent directly
 * with the baseNews extra. Helpers read the related-video rows out of the adapter data, and find
 * the player view by walking the view tree. Because loading runs off the main thread, each wait
 * loop idles the main looper and yields until a condition holds or 10 s of wall clock pass.
 */
package com.smart.system.infostream.ui.videoDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.advertisement.AdSdkConfig;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.R;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.module.draw.DrawWidgetViewImpl;
import com.smart.system.infostream.module.draw.view.VideoPlayerView;
import com.smart.system.infostream.ui.widget.DetailButtonGroup;
import com.smart.system.videoplayer.videoplayer.player.BaseVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.channel.FeedbackOptionBuilder;
import app.channel.InfoNewsUtils;
import server.StandInServer;

/**
 * A click on a video card opens the video detail page: it plays the video, lists the related videos that
 * the server answers for it, plays the next one when the video ends, and stops playing when it leaves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomDetailActivityTest {

    /**
     * Video URL of the opened card. It is also one of the ten sources registered with
     * ShadowMediaPlayer in the first test.
     */
    private static final String URL = "http://video.example/video-001.mp4";

    /**
     * Reads the adapter's data rather than the laid-out children, so rows count even before
     * layout. Only news beans are kept; header, title or loading rows are dropped.
     */
    private static List<InfoStreamNewsBean> related(RecyclerView list) {
        List<InfoStreamNewsBean> news = new ArrayList<>();
        for (Object item : ((BaseMultiItemAdapter) list.getAdapter()).getData()) {
            if (item instanceof InfoStreamNewsBean) {
                news.add((InfoStreamNewsBean) item);
            }
        }
        return news;
    }

    /**
     * Depth-first search from the given view; it returns the first VideoPlayerView found, or null
     * if there is none in the tree.
     */
    private static VideoPlayerView findPlayer(View view) {
        if (view instanceof VideoPlayerView) {
            return (VideoPlayerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VideoPlayerView found = findPlayer(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Follows one video from the card click, through playback and auto-advance to the first
     * related video, then pause and resume, and finally teardown.
     */
    @Test
    public void cardClickPlaysTheVideoWithItsRelatedVideosAndTheNextOneAfterIt() throws Exception {
        StandInServer server = StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ChannelType.init(app);
        // Registers video-001 through video-010 (the %03d format turns 7 into "007") with a 10 000
        // ms duration and no preparation delay. This lets the shadow player prepare whichever
        // related video comes next.
        for (int i = 1; i <= 10; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(String.format("http://video.example/video-%03d.mp4", i)),
                    new ShadowMediaPlayer.MediaInfo(10_000, 0));
        }
        InfoStreamNewsBean card = new InfoStreamNewsBean();
        card.dataSource = 1;
        card.customIntent = "smartapp://smartinfo/customdetail?video_id=video-001&size=10";
        card.setId("video-001");
        card.setTitle("猫咪学会开冰箱门");
        card.setVideoUrl(URL);
        // handleNewsClick returns the kind of landing it chose; a customdetail link must give
        // "custom_detail".
        assertEquals("custom_detail", InfoNewsUtils.handleNewsClick(app, new View(app), card, null, null, null,
                FeedbackOptionBuilder.create()));
        Intent sent = Shadows.shadowOf(app).getNextStartedActivity();

        ActivityController<CustomDetailActivity> controller = Robolectric.buildActivity(CustomDetailActivity.class, sent).setup();
        CustomDetailActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits up to 10 s of wall clock. Each round idles the main looper to deliver posted
        // results, then yields so the loading thread can run.
        long end = System.currentTimeMillis() + 10000;
        while (related(list).isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        List<InfoStreamNewsBean> related = related(list);
        assertFalse("no related videos", related.isEmpty());
        for (InfoStreamNewsBean news : related) {
            // Related videos come from the registered range and never include the opened video
            // itself.
            assertTrue(news.getId(), news.getId().startsWith("video-0"));
            assertFalse(news.getId().equals("video-001"));
        }
        // The server must have seen a relation.do request whose id is the opened video. The
        // default "" makes a request without an id fail the match instead of throwing.
        assertTrue(server.received().stream().anyMatch(r -> r.path.contains("relation.do") && "video-001".equals(r.param("id", ""))));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView title = list.findViewById(R.id.tvTitle);
        assertEquals("猫咪学会开冰箱门", title.getText().toString());

        // The player is searched from the decor view, because it is not a fixed child of the list.
        VideoPlayerView player = findPlayer(activity.getWindow().getDecorView());
        assertNotNull(player);
        // One idle lets the posted start of playback run before the state is read.
        ShadowLooper.idleMainLooper();
        assertEquals(BaseVideoView.STATE_PLAYING, player.getCurrentPlayState());
        assertEquals(URL, player.getDataSource().getUrl());

        // The video (10 s) ends: after the next one's title is shown, the next related video plays.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        // 11 s of looper time passes the 10 s duration, so the first video has completed.
        assertEquals(BaseVideoView.STATE_PLAYBACK_COMPLETED, player.getCurrentPlayState());
        // 6 more seconds cover the pause before the next video starts. The last idle runs what
        // that pause posted, so the player now holds related.get(0).
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals(related.get(0).getVideoUrl(), player.getDataSource().getUrl());
        assertEquals(BaseVideoView.STATE_PLAYING, player.getCurrentPlayState());

        // Pausing the activity pauses playback, and resuming restarts it.
        controller.pause();
        assertEquals(BaseVideoView.STATE_PAUSED, player.getCurrentPlayState());
        controller.resume();
        assertEquals(BaseVideoView.STATE_PLAYING, player.getCurrentPlayState());
        // After destroy the player is back to idle, so nothing keeps playing once the page has
        // gone.
        controller.pause().stop().destroy();
        assertEquals(BaseVideoView.STATE_IDLE, player.getCurrentPlayState());
    }

    /**
     * Taps two related rows in quick succession. The list shown afterwards must belong to the
     * second tap, not be overwritten or merged with the first tap's late answer.
     */
    @Test
    public void aSecondTapWhileTheFirstTappedVideosListLoadsShowsOnlyTheSecondVideosRelatedList() throws Exception {
        StandInServer server = StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ChannelType.init(app);
        InfoStreamNewsBean card = new InfoStreamNewsBean();
        card.dataSource = 1;
        card.customIntent = "smartapp://smartinfo/customdetail?video_id=video-001&size=10";
        card.setId("video-001");
        card.setVideoUrl(URL);
        InfoNewsUtils.handleNewsClick(app, new View(app), card, null, null, null, FeedbackOptionBuilder.create());
        CustomDetailActivity activity = Robolectric.buildActivity(CustomDetailActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        long end = System.currentTimeMillis() + 10000;
        // Two related rows are needed, one for each tap.
        while (related(list).size() < 2 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<Object> rows = ((BaseMultiItemAdapter) list.getAdapter()).getData();
        InfoStreamNewsBean first = related(list).get(0);
        InfoStreamNewsBean second = related(list).get(1);
        // The second row's view is captured before any tap, because the first tap can replace the
        // list data and shift positions.
        View secondRow = list.findViewHolderForAdapterPosition(rows.indexOf(second)).itemView;

        // The first tapped video's related list is still on its way when the second video is tapped.
        list.findViewHolderForAdapterPosition(rows.indexOf(first)).itemView.performClick();
        // The second tap comes right after the first, before the first tap's related request can
        // be answered.
        secondRow.performClick();
        end = System.currentTimeMillis() + 10000;
        // Waits until the list is filled again and the server has seen the first tap's relation.do
        // request. This makes sure the first answer was at least asked for.
        while ((related(list).isEmpty() || server.received().stream().noneMatch(r -> r.path.contains("relation.do")
                && first.getId().equals(r.param("id", "")))) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        // 1 s of looper time and then 500 ms of real sleep give the first tap's answer a chance to
        // arrive late and be posted, before the list is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        List<String> ids = new ArrayList<>();
        for (InfoStreamNewsBean item : related(list)) {
            ids.add(item.getId());
        }
        // A video is never in its own related list, so the second video's id being absent shows
        // that the list is the second video's.
        assertFalse(ids.toString(), ids.contains(second.getId()));
        // No id may appear twice; a merge of two answers would break this when they overlap.
        assertEquals(ids.toString(), ids.size(), new HashSet<>(ids).size());
    }

    /**
     * The link's v_bottom_ad_id names an ad id. The test checks that the ad under the title opens
     * to the full height of its view.
     */
    @Test
    public void titleAdOfTheLinkOpensToItsHeightUnderTheTitle() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ChannelType.init(app);
        // Needs ad config from the server before the page opens, since the ad is asked for during
        // setup.
        JJAdManager.getInstance().init(app, new AdSdkConfig.Builder().setSmartLibsAppID("test").setNeedReqServerConfig(true).build());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        InfoStreamNewsBean card = new InfoStreamNewsBean();
        card.dataSource = 1;
        card.customIntent = "smartapp://smartinfo/customdetail?video_id=video-001&size=10&v_bottom_ad_id=ad_feed";
        card.setId("video-001");
        card.setTitle("猫咪学会开冰箱门");
        card.setVideoUrl(URL);
        InfoNewsUtils.handleNewsClick(app, new View(app), card, null, null, null, FeedbackOptionBuilder.create());
        CustomDetailActivity activity = Robolectric.buildActivity(CustomDetailActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup().get();

        ViewGroup ad = activity.findViewById(R.id.adViewContainer);
        long end = System.currentTimeMillis() + 10000;
        // Waits until an ad view is added, the container has opened to a height, and its fade has
        // reached full alpha, polling in 100 ms looper steps.
        while ((ad.getChildCount() == 0 || ad.getHeight() == 0 || ad.getAlpha() < 1f) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        View adView = ad.getChildAt(0);
        assertNotNull(adView);
        assertTrue(adView.getHeight() > 0);
        // The container's height must equal the ad view's own height, so the ad is neither cut off
        // nor padded.
        assertEquals(adView.getHeight(), ad.getHeight());
    }

    /**
     * Builds the intent directly with the baseNews extra, skipping the card click, since only the
     * full-screen path is under test.
     */
    @Test
    public void fullScreenButtonShowsTheVideoFullScreenAndBackReturnsToTheDetail() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ChannelType.init(app);
        InfoStreamNewsBean news = new InfoStreamNewsBean();
        news.setId("video-002");
        news.setVideoUrl("http://video.example/video-002.mp4");
        Intent intent = new Intent("com.smart.system.infostream.ACTION_NEWS_CUSTOM_DETAIL")
                .setPackage(app.getPackageName()).putExtra("baseNews", news);
        CustomDetailActivity activity = Robolectric.buildActivity(CustomDetailActivity.class, intent).setup().get();
        ViewGroup root = activity.findViewById(R.id.rootView);
        // Child count before full screen; the full-screen view is added to rootView and must be
        // removed again on back.
        int pageViews = root.getChildCount();

        ((DetailButtonGroup) activity.findViewById(R.id.buttonGroup)).getBtnFullScreen().performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The full-screen view is taken as rootView's last child, and it must show the opened news
        // as its first item.
        DrawWidgetViewImpl fullScreen = (DrawWidgetViewImpl) root.getChildAt(root.getChildCount() - 1);
        assertTrue(fullScreen.isShowing());
        assertEquals(news.getId(), ((InfoStreamNewsBean) fullScreen.getItems().get(0)).getId());

        // Back closes only the full-screen view: the activity keeps running and rootView returns
        // to its earlier child count.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
        assertEquals(pageViews, root.getChildCount());
    }
}
