/*
 * Exercises the web-native detail page opened from a real server news item. open() scans the tech
 * channel of news-items.json. It takes the first item whose landing intent is this page as the
 * news and keeps every other title in order as the related list. It then clicks the news and
 * builds the page from the recorded intent. The tests check several things: the article load,
 * related rows paged in as the list scrolls, the stay report sent on close, read-aloud of the
 * script-supplied text, and an ad placed by the landing intent. They read rows either from adapter
 * data or from laid-out children.
 */
package com.smart.system.infostream.ui.webNativeDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.smart.system.advertisement.AdSdkConfig;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.R;
import com.smart.system.infostream.entity.InfoStreamItem;
import com.smart.system.infostream.entity.InfoStreamNewsBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.channel.FeedbackOptionBuilder;
import app.channel.InfoNewsUtils;
import server.StandInServer;

/**
 * A card click on a server news whose landing intent is the web-native page opens that page; it
 * loads the article into its web view, shows the news the server relates to it as rows below (as
 * many as the landing intent's size, the next page at the list's end), reads the article aloud, and
 * reports the stay when closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebNativeDetailActivityTest {

    /**
     * Up to 200 rounds of 50 ms looper time plus 10 ms real sleep; it returns silently on timeout
     * or interrupt.
     */
    private static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Set by open() and read by the tests and by stayReport. JUnit makes a new instance per test,
     * so it is null when each test starts.
     */
    private InfoStreamNewsBean news;
    /** The titles of the other news of its channel, which the server relates to it, in order. */
    private List<String> related;

    /** The page a click on the first server news whose landing intent is this page opens. */
    private ActivityController<WebNativeDetailActivity> open() throws Exception {
        return open(null);
    }

    /**
     * landingQuery is appended as-is to the server item's custom intent, so callers pass it
     * starting with "&".
     */
    private ActivityController<WebNativeDetailActivity> open(String landingQuery) throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ChannelType.init(app);
        JSONArray tech = new JSONObject(StandInServer.data("news-items.json")).getJSONArray("tech");
        related = new ArrayList<>();
        for (int i = 0; i < tech.length(); i++) {
            JSONObject item = tech.getJSONObject(i);
            // Only the first matching item becomes the news. Every other item, including later
            // web-native ones, goes into the related list in file order.
            if (news == null && item.optString("it").startsWith("smartapp://smartinfo/webnativedetail")) {
                InfoStreamItem server = new Gson().fromJson(item.toString(), InfoStreamItem.class);
                if (landingQuery != null) {
                    server.customIntent += landingQuery;
                }
                news = InfoNewsUtils.convertApiBeanSimple(server, null, false);
            } else {
                related.add(item.getString("t"));
            }
        }

        InfoNewsUtils.handleNewsClick(app, new View(app), news, null, null, null, FeedbackOptionBuilder.create());
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertNotNull(sent);
        return Robolectric.buildActivity(WebNativeDetailActivity.class, sent).setup();
    }

    @Test
    public void cardClickOpensArticleWithRelatedNewsBelowPageByPageAndReportsTheStayOnClose() throws Exception {
        ActivityController<WebNativeDetailActivity> controller = open();
        WebNativeDetailActivity page = controller.get();

        // The web view must have loaded the news's click URL.
        assertEquals(news.getClickUrl(), shadowOf(page.getMainWebView().getWebView()).getLastLoadedUrl());
        RecyclerView list = page.findViewById(R.id.recyclerView);
        idleUntil(() -> !relatedRows(list).isEmpty());
        // The first page shows the first five related titles.
        assertEquals(related.subList(0, 5), relatedRows(list));

        // at the end of a screen-high list the page asks the next pages of related news, to the last
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Each round scrolls 2000 px, past the 1920 px list, so the end is reached and the next
        // page is asked for. This repeats until the adapter holds every related title.
        idleUntil(() -> {
            list.scrollBy(0, 2000);
            return relatedNews(list).size() == related.size();
        });
        assertEquals(related, relatedNews(list));

        controller.pause().stop().destroy();
        idleUntil(() -> stayReport() != null);
        // The stay report must carry rt "12".
        assertEquals("12", stayReport().params.get("rt"));
    }

    /**
     * shared() can throw a checked exception, which a BooleanSupplier lambda cannot, so it is
     * rethrown as AssertionError. Returns the first feed/report.do request for this news's id, or
     * null.
     */
    private StandInServer.Request stayReport() {
        try {
            for (StandInServer.Request r : StandInServer.shared().received()) {
                if (r.path.endsWith("feed/report.do") && news.getId().equals(r.params.get("articleid"))) {
                    return r;
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return null;
    }

    @Test
    public void voiceButtonReadsTheArticleText() throws Exception {
        // Read-aloud is enabled by app setting before opening, so the voice button can become
        // visible.
        InfoStreamManager.getInstance().setSupportReadTxtByAppSetting(true);
        WebNativeDetailActivity page = open().get();
        WebView web = page.getMainWebView().getWebView();
        // Finishing the page makes it evaluate a script for the article text; its callback is then
        // given the answer by hand.
        shadowOf(web).getWebViewClient().onPageFinished(web, news.getClickUrl());
        // the page script's answer: the article's text
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"content\":\"芯片 工艺\\n再突破\"}");
        View voice = page.binding.buttonGroup.getBtnVoice();
        assertEquals(View.VISIBLE, voice.getVisibility());

        voice.performClick();
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The engine's init is reported as successful by hand, since nothing else calls it under
        // Robolectric.
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idleUntil(() -> shadowOf(engine).getLastSpokenText() != null);
        // The spoken text has the space and the newline removed.
        assertEquals("芯片工艺再突破", shadowOf(engine).getLastSpokenText());
    }

    @Test
    public void relatedListShowsAnAdAtThePositionTheLandingIntentNames() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        // Server config is not requested; the ad config is loaded from ads-spotlist.json instead.
        JJAdManager.getInstance().init(app, new AdSdkConfig.Builder().setSmartLibsAppID("test").setNeedReqServerConfig(false).build());
        JJAdManager.getInstance().initConfigData(app, StandInServer.data("ads-spotlist.json"));
        WebNativeDetailActivity page = open("&relatedAdId=ad_feed&relatedAdPos=2").get();
        RecyclerView list = page.findViewById(R.id.recyclerView);

        List<String> expected = new ArrayList<>(related.subList(0, 5));
        // Position 2 is a 0-based index: titles A B C D E become A B ad C D E.
        expected.add(2, "ad");
        idleUntil(() -> relatedRows(list).equals(expected));
        assertEquals(expected, relatedRows(list));
    }

    /** The titles of the related news the page's list holds. */
    private static List<String> relatedNews(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Object row : ((BaseMultiItemAdapter) list.getAdapter()).getData()) {
            if (row instanceof InfoStreamNewsBean) {
                titles.add(((InfoStreamNewsBean) row).getTitle());
            }
        }
        return titles;
    }

    /** The titles of the related-news rows the list shows, "ad" for a related-list ad row showing an ad. */
    private static List<String> relatedRows(RecyclerView list) {
        // Laid out 20000 px high so every row gets a child view; the list only makes views for the
        // laid-out area.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            // Type 7 rows count as "ad" only once their container holds an ad view. Types 8 to 14
            // give their title, and all other rows are skipped.
            if (holder.getItemViewType() == 7) {
                ViewGroup ad = holder.itemView.findViewById(R.id.adViewContainer);
                titles.add(ad.getChildCount() > 0 ? "ad" : "empty ad row");
            } else if (holder.getItemViewType() >= 8 && holder.getItemViewType() <= 14) {
                TextView title = holder.itemView.findViewById(R.id.tvTitle);
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}
