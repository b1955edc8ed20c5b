/*
 * Drives the vertical video screen from a card click to its third page. A plain activity starts
 * the screen through DrawWidgetWrapper with one root video and a counting load-more provider, and
 * the screen is rebuilt from the captured intent. The pager is laid out at a fixed 1080x1920 and
 * scrolled page by page. After each scroll, playing reports which URL each page's player holds,
 * and loads shows whether the provider was asked again.
 */
package com.smart.system.infostream.module.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.Callback;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.module.draw.view.VideoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import draw.DrawLoadMoreCallback;
import draw.DrawWidgetLoadMoreResult;
import draw.DrawWidgetParams;
import draw.DrawWidgetWrapper;

/** The vertical video screen, opened as a card click opens it: one page a video, the page in view plays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrawVideoActivityTest {

    private static InfoStreamNewsBean video(String id) {
        InfoStreamNewsBean news = new InfoStreamNewsBean();
        news.setId(id);
        news.setTitle("title " + id);
        news.setVideoUrl("http://video.example/" + id + ".mp4");
        return news;
    }

    /**
     * Takes the page's first child as its player and returns null when that player has no source
     * or is in STATE_IDLE; the page at position must be bound, or the holder lookup returns null
     * and this throws.
     */
    private static String playing(RecyclerView pager, int position) {
        View page = pager.findViewHolderForAdapterPosition(position).itemView;
        VideoPlayerView player = (VideoPlayerView) ((android.view.ViewGroup) page).getChildAt(0);
        return player.getDataSource() == null || player.getCurrentPlayState() == VideoPlayerView.STATE_IDLE
                ? null : player.getDataSource().getUrl();
    }

    @Test
    public void opensOnTheClickedVideoPlaysThePageInViewAndLoadsMoreAtTheEnd() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        InfoStreamNewsBean root = video("v1");
        // One-element array so the anonymous provider can bump the count it shares with the checks
        // below.
        int[] loads = {0};
        // The root video is the whole starting data, so the screen opens with one page, and
        // loading on entry lets the provider be asked at once.
        DrawWidgetParams params = new DrawWidgetParams()
                .setRootBaseNews(root)
                .setOriginalData(Collections.singletonList(root))
                .setLoadDataEnteringPage(true)
                .setLoadMoreEnabled(true)
                .setDataProvider(new DrawLoadMoreCallback() {
                    @Override
                    public void onLoadMoreSuccess(Callback<DrawWidgetLoadMoreResult> callback) {
                        // Each call answers synchronously with v2 and v3, so one page plus one
                        // load makes 3 items and a second load makes 5, repeats included.
                        loads[0]++;
                        callback.call(new DrawWidgetLoadMoreResult(true, true, Arrays.<Object>asList(video("v2"), video("v3"))));
                    }
                });
        new DrawWidgetWrapper(list, params).startActivity();
        // Robolectric records the started intent instead of launching it, so the screen is built
        // from that intent by hand.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(DrawVideoActivity.class.getName(), intent.getComponent().getClassName());

        DrawVideoActivity screen = Robolectric.buildActivity(DrawVideoActivity.class, intent).setup().get();
        // The casts fix the view order: widget first in the content view, pager first in the
        // widget.
        DrawWidgetViewImpl widget = (DrawWidgetViewImpl) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView pager = (RecyclerView) widget.getChildAt(0);
        // An exact size binds view holders for the lookups below; idling then runs the work posted
        // during layout.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();

        // The clicked video is the first page and plays; only one page was there, so more were asked for.
        TextView title = (TextView) ((android.view.ViewGroup) pager.findViewHolderForAdapterPosition(0).itemView).getChildAt(1);
        assertEquals("title v1", title.getText().toString());
        assertEquals("http://video.example/v1.mp4", playing(pager, 0));
        // 3 is the one starting video plus the provider's two.
        assertEquals(3, widget.getItems().size());
        // Baseline: the swipe to page 1 must not ask again, only reaching the last page does.
        int loadsBefore = loads[0];

        // A swipe to the next page plays its video and stops the first one.
        pager.smoothScrollToPosition(1);
        // Idling finishes the smooth scroll; the pager is then measured and laid out again so the
        // holder for position 1 is bound.
        shadowOf(Looper.getMainLooper()).idle();
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        assertEquals(1, widget.getCurrentPage());
        assertEquals("http://video.example/v2.mp4", playing(pager, 1));
        // Page 0 either is no longer bound or holds nothing playing.
        assertFalse(pager.findViewHolderForAdapterPosition(0) != null && playing(pager, 0) != null);
        assertEquals(loadsBefore, loads[0]);

        // The last page asks the provider for the next videos.
        pager.smoothScrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, widget.getCurrentPage());
        assertTrue(loads[0] > loadsBefore);
        // 5 is the earlier 3 plus v2 and v3 again from the second answer.
        assertEquals(5, widget.getItems().size());
    }
}
