/*
 * Makes the related-videos request fail by routing relation.do on the shared StandInServer to a
 * handler returning null. It then opens the detail page from an intent carrying the baseNews
 * extra. It waits for the list's error row, checks its text, taps it, and counts relation.do
 * requests on the server to confirm that the tap sent exactly one more.
 */
package com.smart.system.infostream.ui.videoDetail;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.R;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/** When the related videos can't be had, the list's loading row turns into the error view, whose tap asks again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomDetailErrorTest {

    /**
     * Counts every request whose path contains relation.do since the shared server started
     * recording.
     */
    private static long relationRequests(StandInServer server) {
        return server.received().stream().filter(r -> r.path.contains("relation.do")).count();
    }

    @Test
    public void failedRelatedVideosShowTheErrorViewAndATapRetries() throws Exception {
        StandInServer server = StandInServer.shared();
        // Registered before the page opens, so the very first related request already gets no
        // answer.
        server.on("^/feed/2025/relation\\.do$", request -> null);
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ChannelType.init(app);
        InfoStreamNewsBean news = new InfoStreamNewsBean();
        news.setId("video-001");
        news.setVideoUrl("http://video.example/video-001.mp4");
        Intent intent = new Intent("com.smart.system.infostream.ACTION_NEWS_CUSTOM_DETAIL")
                .setPackage(app.getPackageName()).putExtra("baseNews", news);

        CustomDetailActivity activity = Robolectric.buildActivity(CustomDetailActivity.class, intent).setup().get();
        NewsCardPagerErrorView errorView = null;
        long end = System.currentTimeMillis() + 10000;
        // Waits for the error row to exist and to have a click listener, since the tap below does
        // nothing without one.
        while ((errorView == null || !errorView.hasOnClickListeners()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
            // Looked up again each round, because the error row exists only after the failure is
            // bound into the list.
            errorView = activity.findViewById(R.id.recyclerView).findViewById(R.id.errorPage);
        }
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals(app.getString(R.string.smart_info_fail_load_text), errorView.getTextView().getText().toString());

        errorView.performClick();
        end = System.currentTimeMillis() + 10000;
        // No looper idling here: the retry is counted on the server side, so the loop only yields
        // to let the request go out.
        while (relationRequests(server) < 2 && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        // Exactly two: the first load and the one retry the tap asked for.
        assertEquals(2, relationRequests(server));
    }
}
