/*
 * Checks that the news pager ChannelType makes for one position shows that position's channels as
 * tabs. The test logs in, starts InfoStreamManager and polls until both the channel list and the
 * config have arrived. It then builds a pager in a bare activity and waits again until the pager's
 * ViewPager adapter has pages. The page titles must match the channels in the server's order.
 */
package com.smart.system.infostream;

import com.smart.app.jijia.xin.todayBigLook.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.viewpager.widget.PagerAdapter;

import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.ui.newspager.NewsCardPagerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.userinfo.ConfigModel;
import app.userinfo.ModelManager;
import server.StandInServer;

/** The host's news pager from ChannelType: one tab per channel of the position, in the server's order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelPagerTest {

    @Test
    public void channelPagerShowsThePositionsChannelsAsTabs() throws Exception {
        // StandInServer.shared() runs before the feed starts, since the channel and config answers
        // awaited below come from it.
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        AppTestSupport.loginFirst();
        InfoStreamManager.getInstance().start(app);
        // Polls at most 100 times, 50 ms apart (about 5 s), idling the main looper each round so
        // posted callbacks run; version 0 means no channel answer yet, and a refresh number of 6
        // marks the config answer.
        for (int i = 0; i < 100 && (ModelManager.getChannelModel().getChannelResponse().getVersion() == 0
                || ConfigModel.getConfig().getRefreshNumber() != 6); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The provider is set to the same position id that the fetched channels are keyed by.
        PagerView pager = ChannelType.getInstance().createChannelPager(activity, ChannelDataProvider.create().setChannel("65ca7338a221985b7c543d241ef29787"));
        pager.create();
        PagerAdapter adapter = ((NewsCardPagerView) pager.getView()).getViewPager().getAdapter();
        // A second wait of at most 100 × 30 ms, because the adapter can still be empty when
        // create() returns.
        for (int i = 0; i < 100 && adapter.getCount() == 0; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(String.valueOf(adapter.getPageTitle(i)));
        }
        assertEquals(List.of("推荐", "科技", "视频"), titles);
        pager.destroy();
    }

}
