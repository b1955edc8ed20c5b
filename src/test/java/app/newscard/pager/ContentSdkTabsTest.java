/*
 * Checks that channels for content SDKs appear as tabs with their own card view classes, and that
 * selecting each tab shows that SDK's content. Before the class runs, five channels are appended
 * to the list from news-channels.json, and the edited list is served for the channel request. The
 * test then initialises the SDKs, builds the channel pager in an activity, waits for the tabs and
 * walks every one of them. Tabs are matched as "title:CardClass" strings, so the pager may hold
 * other channels as well.
 */
package app.newscard.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.smart.app.jijia.xin.todayBigLook.AppTestSupport.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.ChannelDataProvider;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.PagerView;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.smart.system.infostream.newscard.view.AbsNewsCardView;
import com.smart.system.infostream.baiducpu.CpuCardViewVideo;
import com.smart.system.infostream.newscard.view.BaiduH5CardView;
import com.smart.system.infostream.newscard.view.KsSmallVideoCardView;
import com.smart.system.infostream.newscard.view.TTNewsCardView;
import com.smart.system.infostream.ui.newscard.view.DyFeedCardView;
import com.smart.system.infostream.sdks.tt.DPHolder;
import com.smart.system.infostream.ui.newspager.NewsCardPagerView;
import com.kwad.sdk.api.KsAdSDK;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

/** Channels of the content SDKs (TT, Kuaishou, Baidu H5 and CPU, Douyin) become tabs of their own card views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentSdkTabsTest {

    /**
     * Builds one channel object whose remaining fields are the same for every channel made here.
     * sdkConfig is added only when sdkKey is non-null, and then holds that single key and value.
     * positionId has the same value that the test later passes to setChannel.
     */
    private static JsonObject channel(String id, String name, String cpKey, String sdkKey, String sdkValue) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("name", name);
        c.addProperty("positionId", "65ca7338a221985b7c543d241ef29787");
        c.addProperty("cpKey", cpKey);
        c.addProperty("accessType", 1);
        c.addProperty("sortOrder", 10);
        c.addProperty("priority", 10);
        if (sdkKey != null) {
            JsonObject sdk = new JsonObject();
            sdk.addProperty(sdkKey, sdkValue);
            c.add("sdkConfig", sdk);
        }
        return c;
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer server = StandInServer.shared();
        JsonObject channels = JsonParser.parseString(StandInServer.data("news-channels.json")).getAsJsonObject();
        JsonArray data = channels.getAsJsonArray("data");
        JsonObject tt = channel("tt", "穿山甲", "chuanshanjia-xiaoshipin", "ttAppId", "tt-app");
        // Only this channel gets pageStyle; the next one gets style instead.
        tt.addProperty("pageStyle", "draw");
        data.add(tt);
        JsonObject ks = channel("ks", "快手", "ks_small_video", null, null);
        ks.addProperty("style", "common");
        data.add(ks);
        data.add(channel("bd", "百度", "baidu-h5", "appSid", "bd-sid"));
        data.add(channel("bdv", "百度视频", "baidu-shuban", "appSid", "bd-sid"));
        data.add(channel("dy", "抖音", "douyin-xiaoshipin", null, null));
        channels.addProperty("code", 0);
        // The pattern matches paths ending in /feed/2025/channel.do. The lambda serialises the
        // edited object on each matching request.
        server.on("/feed/2025/(channel)\\.do$", request -> channels.toString());
    }

    @Test
    public void eachContentSdkChannelGetsItsTab() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ChannelType.init(app);
        // The host has the content SDKs: TT with its settings file, Kuaishou started by the ad module.
        DPHolder.getInstance().init(app, "{\"site\":\"test\"}");
        KsAdSDK.init(app, null);
        InfoStreamManager.getInstance().start(app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Uses the same id that every added channel carries as its positionId.
        PagerView pager = ChannelType.getInstance().createChannelPager(activity, ChannelDataProvider.create().setChannel("65ca7338a221985b7c543d241ef29787"));
        activity.setContentView(pager.getView());
        // create comes before resume, and both come after the pager view has been placed in the
        // activity.
        pager.create();
        pager.resume();
        NewsCardPagerView pagerView = (NewsCardPagerView) pager.getView();
        // The adapter fills only after the channel request returns, so its page count is polled
        // before the adapter is read.
        idleUntil(() -> pagerView.getViewPager().getAdapter().getCount() > 3);
        NewsCardPagerAdapter adapter = (NewsCardPagerAdapter) pagerView.getViewPager().getAdapter();
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            AbsNewsCardView card = adapter.getCards().get(i);
            // Each entry joins the page title and the card's class name, for example
            // "X:TTNewsCardView" for a channel titled X.
            tabs.add(adapter.getPageTitle(i) + ":" + card.getClass().getSimpleName());
        }
        // containsAll lets the pager hold the file's own channels too, and tabs.toString() serves
        // as the failure message.
        assertTrue(tabs.toString(), tabs.containsAll(Arrays.asList("穿山甲:TTNewsCardView", "快手:KsSmallVideoCardView",
                "百度:BaiduH5CardView", "百度视频:CpuCardViewVideo", "抖音:DyFeedCardView")));

        // Each tab, when chosen, shows its SDK's content: the TT SDK was started for the channel list,
        // Kuaishou's content page goes into its card, Baidu's content view and Douyin's feed are in theirs.
        for (int i = 0; i < adapter.getCount(); i++) {
            AbsNewsCardView card = adapter.getCards().get(i);
            // Selecting the tab and idling the main looper lets the card set up its content before
            // the checks.
            pagerView.getViewPager().setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            if (card instanceof TTNewsCardView) {
                // assertEquals against Boolean.TRUE, rather than assertTrue, makes a null start
                // state fail as an assertion instead of throwing on unboxing.
                assertEquals(Boolean.TRUE, DPHolder.getInstance().getStartState());
                assertEquals(View.GONE, ((TTNewsCardView) card).getErrorView().getVisibility());
            } else if (card instanceof KsSmallVideoCardView) {
                // A fragment counts only if it is added and its id equals the card's id; the |=
                // keeps a single match true for the rest of the loop.
                boolean added = false;
                for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                    added |= f.getId() == card.getId() && f.isAdded();
                }
                assertTrue(added);
            } else if (card instanceof BaiduH5CardView || card instanceof CpuCardViewVideo) {
                // Both card kinds must hold a CpuAdView as their first child.
                assertTrue(((ViewGroup) card).getChildAt(0) instanceof CpuAdView);
            } else if (card instanceof DyFeedCardView) {
                // The feed card must end up with exactly one child view.
                assertEquals(1, ((ViewGroup) card).getChildCount());
            }
        }
    }
}
