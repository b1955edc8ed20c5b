/*
 * Drives the image-text detail activity through the real card click path. openFromCard gives a
 * news card a customIntent carrying the news id and lets InfoNewsUtils.handleNewsClick start an
 * activity. It then builds the page from that captured intent. The tests pump the main looper
 * until server content arrives and read the adapter's data list directly to count rows by type.
 * The tests cover three paths: the article with related news, "read more", a dislike and the
 * report sent on destroy; scrolling to a native ad card and tapping it; and an unknown id that
 * waits for the error text.
 */
package com.smart.system.infostream.ui.imgTxtDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.advertisement.AdSdkConfig;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.R;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.ui.ad.view.AbsNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.channel.FeedbackOptionBuilder;
import app.channel.InfoNewsUtils;
import app.infostream.news.NewsItemHolder;
import com.smart.system.infostream.ui.imgTxtDetail.vh.ReadMoreViewHolder;
import wrapper.ServerItemWrapper;
import com.smart.app.jijia.xin.todayBigLook.AppTestSupport;
import server.StandInServer;

/**
 * A click on an image-text card opens the page, which shows the article from feed/detail.do and
 * the related news from feed/2025/relation.do ("read more" opens the whole body, the voice button reads it); a related card the user is not interested in goes
 * (feedback dialog); leaving the page reports the stay time (feed/report.do).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomImgTextDetailActivityTest {

    /**
     * Unlike the other files' helpers, this one moves the looper clock forward 50 ms per turn so
     * delayed posts run. It gives up without failing after 200 turns, which leaves the callers'
     * own assertions to catch a timeout.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * Opens the page with no extra link parameters.
     */
    private static ActivityController<CustomImgTextDetailActivity> openFromCard(String newsId) throws Exception {
        return openFromCard(newsId, "");
    }

    /**
     * The link query is appended verbatim after the newsId value in customIntent. A non-empty
     * query must therefore start with an ampersand, or it would be read as part of the id.
     */
    private static ActivityController<CustomImgTextDetailActivity> openFromCard(String newsId, String linkQuery) throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ChannelType.init(app);
        InfoStreamNewsBean card = new InfoStreamNewsBean();
        card.dataSource = 1;
        card.customIntent = "smartapp://smartinfo/imgtxtdetail?newsId=" + newsId + linkQuery;
        card.setId(newsId);
        card.setTitle("老街小吃排行榜出炉");
        // The intent is taken from what handleNewsClick starts, so its extras come from the card's
        // link rather than being built by hand.
        InfoNewsUtils.handleNewsClick(app, new View(app), card, null, null, null, FeedbackOptionBuilder.create());
        // getNextStartedActivity returns the next intent the application started, so the assertion
        // fails if the click started nothing.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertNotNull(sent);
        return Robolectric.buildActivity(CustomImgTextDetailActivity.class, sent).setup();
    }

    @Test
    public void cardClickShowsTheArticleAndItsRelatedNews() throws Exception {
        StandInServer server = StandInServer.shared();
        ActivityController<CustomImgTextDetailActivity> controller = openFromCard("recommend-003");
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        // The adapter's data list is read live: later checks see rows added or removed without
        // fetching it again.
        List<Object> rows = ((detail.ImgTxtAdapter) list.getAdapter()).getData();
        // Waits for the first related news row, then idles another 200 ms of looper time for the
        // rest of the posted work.
        idleUntil(() -> rows.stream().anyMatch(row -> row instanceof InfoStreamNewsBean));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // An 8000 pixel tall layout lets the article, the read-more row and the related cards all
        // be bound at once, without scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        TextView title = list.findViewById(R.id.tvTitle);
        assertEquals("老街小吃排行榜出炉", title.getText().toString());
        // the article's <p> text can be read aloud
        assertEquals(View.VISIBLE, controller.get().binding.buttonGroup.getBtnVoice().getVisibility());
        // "read more" puts the article's paragraphs in the list in place of its collapsed body
        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicks the first ReadMoreViewHolder row found, which should change the row types
            // checked next.
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof ReadMoreViewHolder) {
                list.getChildAt(i).performClick();
                break;
            }
        }
        // Row types are compared as plain numbers from ServerItemWrapper.getType: a row of type 4
        // must now exist, and none of type 7 or 8 may remain.
        assertTrue(rows.stream().anyMatch(row -> row instanceof ServerItemWrapper && ((ServerItemWrapper<?>) row).getType() == 4));
        assertTrue(rows.stream().noneMatch(row -> row instanceof ServerItemWrapper
                && (((ServerItemWrapper<?>) row).getType() == 8 || ((ServerItemWrapper<?>) row).getType() == 7)));
        // Lays out again so that rows inserted by the expansion get views before the search for a
        // closable card.
        list.layout(0, 0, 1080, 8000);
        // the first page (ten) of the other news of the article's channel
        assertEquals(10, rows.stream().filter(row -> row instanceof InfoStreamNewsBean).count());
        assertEquals(View.GONE, controller.get().binding.errorPage.getVisibility());

        // Not interested in a related card: its close button, the feedback dialog's first option (and reason), when it has options.
        NewsItemHolder closable = null;
        // Stops at the first NewsItemHolder whose view has a close button.
        for (int i = 0; i < list.getChildCount() && closable == null; i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof NewsItemHolder && holder.itemView.findViewById(R.id.btnComBoxClose) != null) {
                closable = (NewsItemHolder) holder;
            }
        }
        // The item is captured before the click so the wait below can check that it has left the
        // data list.
        Object disliked = closable.getItem();
        closable.itemView.findViewById(R.id.btnComBoxClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog may be absent, or may close after the first option, so each step runs only
        // while the dialog is still showing. Every path is expected to end with the item removed.
        if (dialog != null && dialog.isShowing()) {
            ((ViewGroup) dialog.findViewById(R.id.optionsCntr)).getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (dialog.isShowing()) {
                ((ViewGroup) dialog.findViewById(R.id.reasonsCntr)).getChildAt(0).performClick();
            }
        }
        idleUntil(() -> !rows.contains(disliked));
        // The ten related rows counted earlier, minus the disliked one.
        assertEquals(9, rows.stream().filter(row -> row instanceof InfoStreamNewsBean).count());

        // Destroying the page is what sends the report. The wait polls the server's received
        // requests for a report.do with this article id, and the assertion after it also requires
        // rt to be 12.
        controller.pause().stop().destroy();
        idleUntil(() -> server.received().stream().anyMatch(r -> r.path.endsWith("feed/report.do")
                && "recommend-003".equals(r.params.get("articleid"))));
        assertTrue(server.received().stream().anyMatch(r -> r.path.endsWith("feed/report.do")
                && "12".equals(r.params.get("rt")) && "recommend-003".equals(r.params.get("articleid"))));
        // Runs any work still posted on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSelfRenderBottomSlotShowsItsNativeCardAndReportsItsTap() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        // The ad manager is initialised before the page opens so the bottom slot can be requested
        // when the link asks for it.
        JJAdManager.getInstance().init(app, new AdSdkConfig.Builder().setSmartLibsAppID("test").setNeedReqServerConfig(true).build());
        // The list is checked again only after the tap, so it is expected to collect events as
        // they are reported.
        List<String> events = AppTestSupport.adEvents();
        // the link's bottom text puts the bottom slot (imgtxt_detail_bottom: CSJ self-render in the server's ad config)
        RecyclerView list = openFromCard("recommend-003", "&bottomText=%E6%8E%A8%E8%8D%90").get().findViewById(R.id.recyclerView);
        // A one-element array lets the lambda store the card it found.
        AbsNativeAdView[] card = {null};
        // the user scrolls down to the slot below the article
        idleUntil(() -> {
            // Each turn scrolls 100 pixels further and then looks for the card. The wait ends once
            // a bound row's ad container holds the native view.
            list.scrollBy(0, 100);
            return (card[0] = nativeCard(list)) != null;
        });
        assertTrue(card[0].isShown());
        // The title is matched only on a fixed substring, not on its full text.
        assertTrue(((TextView) card[0].findViewById(R.id.tvAdTitle)).getText().toString().contains("946200003"));

        card[0].performClick();
        assertTrue(events.contains("ad_click"));
    }

    /**
     * Returns the AbsNativeAdView placed as the first child of some bound row's ad container, or
     * null if no bound row has one yet.
     */
    private static AbsNativeAdView nativeCard(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup ad = list.getChildAt(i).findViewById(R.id.adViewContainer);
            if (ad != null && ad.getChildCount() > 0 && ad.getChildAt(0) instanceof AbsNativeAdView) {
                return (AbsNativeAdView) ad.getChildAt(0);
            }
        }
        return null;
    }

    @Test
    public void anArticleTheServerLacksShowsTheErrorView() throws Exception {
        // An id the server does not know; no setup beyond openFromCard is needed.
        CustomImgTextDetailActivity page = openFromCard("no-such-news").get();
        // Waits until the error description is non-empty, then checks the error view's visibility
        // and its exact message.
        idleUntil(() -> ((TextView) page.binding.errorPage.findViewById(R.id.tvErrDesc)).length() > 0);
        assertEquals(View.VISIBLE, page.binding.errorPage.getVisibility());
        assertEquals("加载失败，请点击重试",
                ((TextView) page.binding.errorPage.findViewById(R.id.tvErrDesc)).getText().toString());
    }
}
