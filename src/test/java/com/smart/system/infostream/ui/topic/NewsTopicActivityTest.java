/*
 * Opens the topic page the way a user does: a card whose custom intent is a topic link is clicked,
 * and the intent that click records is used to build NewsTopicActivity. openFromCard does this
 * path for each test, and idleUntil advances the main looper while background loading finishes.
 * The tests check three things: the topic's news rows against the news-items.json data, an ad row
 * placed by an item's key, and the error view for an unknown topic.
 */
package com.smart.system.infostream.ui.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.advertisement.AdSdkConfig;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.R;
import com.smart.system.infostream.entity.InfoStreamNewsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.channel.FeedbackOptionBuilder;
import app.channel.InfoNewsUtils;
import com.smart.app.jijia.xin.todayBigLook.AppTestSupport;
import server.StandInServer;

/**
 * A click on a topic card opens the topic page, which lists the topic's news (title, summary) from feed/2025/topic.do;
 * a topic without news shows the error view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsTopicActivityTest {

    /**
     * Shared setup for each test. It initialises the app context and channel types, then clicks a
     * card with dataSource 1 whose custom intent is the given link. It then builds the topic page
     * from the intent that click recorded, and asserts that one was recorded.
     */
    private static NewsTopicActivity openFromCard(String topicLink) throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ChannelType.init(app);
        InfoStreamNewsBean card = new InfoStreamNewsBean();
        card.dataSource = 1;
        card.customIntent = topicLink;
        card.setId("topic-card");
        card.setTitle("专题");
        // The trailing nulls and the empty feedback options leave the click with no surrounding
        // list or feedback menu.
        InfoNewsUtils.handleNewsClick(app, new View(app), card, null, null, null, FeedbackOptionBuilder.create());
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertNotNull(sent);
        return Robolectric.buildActivity(NewsTopicActivity.class, sent).setup().get();
    }

    /**
     * Polls up to 200 times. Each round advances 50 ms of looper time and sleeps 10 ms for real,
     * so the limit is 10 s simulated and about 2 s of wall clock. It returns silently on timeout,
     * which leaves the assertions after it to report the failure.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void topicCardOpensThePageWithTheTopicsNews() throws Exception {
        // The topic id is percent-encoded in the link; the action bar must show the decoded name.
        NewsTopicActivity page = openFromCard("smartapp://smartinfo/topic?topicId=%E7%BE%8E%E9%A3%9F");
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // More than one row means at least one news row has arrived besides the end row.
        idleUntil(() -> list.getAdapter().getItemCount() > 1);
        assertEquals("美食", ((TextView) page.findViewById(R.id.actionBarTitle)).getText().toString());
        // the news tagged 美食 (fewer than a page of ten) and the end row
        int tagged = 0;
        // Counts the tagged items across every channel of the server's news-items.json, so the
        // expected size follows the data rather than a fixed number.
        for (Map.Entry<String, JsonElement> channel : JsonParser.parseString(StandInServer.data("news-items.json")).getAsJsonObject().entrySet()) {
            for (JsonElement item : channel.getValue().getAsJsonArray()) {
                tagged += item.getAsJsonObject().getAsJsonArray("tag").contains(new JsonPrimitive("美食")) ? 1 : 0;
            }
        }
        // One extra row for the end row that closes the list.
        assertEquals(tagged + 1, list.getAdapter().getItemCount());
        // Laid out 5000 px high so the rows get views; child 0 is adapter position 0 because the
        // list has not scrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        TextView title = list.getChildAt(0).findViewById(R.id.tvTitle);
        assertEquals("老街小吃排行榜出炉", title.getText().toString());
        TextView summary = list.getChildAt(0).findViewById(R.id.tvSummary);
        assertEquals("老街小吃排行榜出炉。详细内容请点击查看。", summary.getText().toString());
    }

    @Test
    public void anItemsAdKeyShowsTheAdTheTopicLinkNamesBeforeIt() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        // Ads must be initialised before the page opens, so that the topic_ad key in the link can
        // be turned into an ad.
        JJAdManager.getInstance().init(app, new AdSdkConfig.Builder().setSmartLibsAppID("test").setNeedReqServerConfig(true).build());
        // the server's tech-010 (航天) carries "alb": "topic_ad"; the topic link names that key's ad id
        NewsTopicActivity page = openFromCard("smartapp://smartinfo/topic?topicId=%E8%88%AA%E5%A4%A9&topic_ad=ad_feed");
        RecyclerView list = page.findViewById(R.id.recyclerView);
        List<String> expected = List.of("ad", "新一代运载火箭试飞成功", "空间站完成货物补给");
        // AppTestSupport.rows gives the shown rows, with "ad" for an ad row; the ad comes before
        // the two tagged news.
        idleUntil(() -> AppTestSupport.rows(list).equals(expected));
        assertEquals(expected, AppTestSupport.rows(list));
    }

    @Test
    public void aTopicWithNoNewsShowsTheErrorView() throws Exception {
        // A topic id the server has no news for.
        NewsTopicActivity page = openFromCard("smartapp://smartinfo/topic?topicId=no-such-topic");
        View error = page.findViewById(R.id.layerError);
        // The error layer becomes visible only after the empty answer is handled, so the test
        // waits for that before reading its text.
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("加载失败，请点击重试", ((TextView) error.findViewById(R.id.tvErrDesc)).getText().toString());
    }
}
