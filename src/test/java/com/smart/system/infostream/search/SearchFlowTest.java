/*
 * Walks the search screens one activity at a time against the shared server. Each test builds a
 * screen, acts on its views, takes the next screen's intent from the previous activity's shadow
 * instead of launching it, and builds that screen from the intent. Results arrive asynchronously,
 * so await spins the main looper until a condition holds. Besides the main flow from the box to a
 * detail, the tests cover a video hit, paging without duplicates, the box with its words cleared,
 * clearing the history, and the back arrows.
 */
package com.smart.system.infostream.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.EventReporter;
import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.R;
import com.smart.system.infostream.search.data.SearchPrefs;
import com.smart.system.infostream.search.data.SearchResultItemBean;
import com.smart.system.infostream.search.data.SearchSettings;
import com.smart.system.infostream.search.detail.SearchDetailActivity;
import com.smart.system.infostream.search.view.SearchBoxView3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import draw.DrawWidgetParams;
import search.SearchDetail;
import server.StandInServer;
import wrapper.ServerItemWrapper;

/**
 * Search box -> search home -> a typed word (it joins the history) -> the results page lists the
 * server's hits for it -> a hit opens its native detail with the server's text and related news.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchFlowTest {

    /**
     * Spins for up to 10 seconds; the assertion at the end is needed because the loop also stops
     * on timeout, and what becomes the failure message.
     */
    private static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertTrue(what, done.getAsBoolean());
    }

    @Test
    public void searchBoxToHomeToResultsToAHitsDetail() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ChannelType.init(app);
        ChannelType.setPrivacyAccepted(true);

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The box is created on a plain activity, so the search home it starts on click is
        // recorded by that activity's shadow.
        SearchBoxView3 box = new SearchBoxView3(page, null);
        box.performClick();
        ShadowLooper.idleMainLooper();
        Intent toHome = Shadows.shadowOf(page).getNextStartedActivity();
        assertNotNull(toHome);
        assertEquals(SearchHomeActivity.class.getName(), toHome.getComponent().getClassName());

        SearchHomeActivity home = Robolectric.buildActivity(SearchHomeActivity.class, toHome).setup().get();
        EditText input = home.findViewById(R.id.editSearch);
        // The search button reads editSearch; the results intent is expected to carry this word
        // under title and to put it in the history.
        input.setText("芯片");
        home.findViewById(R.id.tvSearch).performClick();
        Intent toResults = Shadows.shadowOf(home).getNextStartedActivity();
        assertNotNull(toResults);
        assertEquals("com.smart.system.infostream.search.SearchResultActivity", toResults.getComponent().getClassName());
        assertEquals("芯片", toResults.getStringExtra("title"));
        assertEquals("input_word", toResults.getStringExtra("scene"));
        assertTrue(SearchSettings.getInstance().getHistoryWords().contains("芯片"));

        // The results page fetches its hits when it is built; await waits until the adapter holds
        // any.
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, toResults).setup().get();
        RecyclerView resultList = results.findViewById(R.id.rvSearchResult);
        SearchResultAdapter resultAdapter = (SearchResultAdapter) resultList.getAdapter();
        await("results", () -> !resultAdapter.getData().isEmpty());
        SearchResultItemBean hit = (SearchResultItemBean) resultAdapter.getData().get(0);
        assertTrue(hit.getTitle().contains("芯片"));
        // measure(0, 0) passes unspecified specs; the layout at 1080x1920 binds the first row so
        // its holder can be clicked.
        resultList.measure(0, 0);
        resultList.layout(0, 0, 1080, 1920);
        resultList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toDetail = Shadows.shadowOf(results).getNextStartedActivity();
        assertNotNull(toDetail);
        // A text hit opens its detail through an action string, not a class name.
        assertEquals("com.smart.system.infostream.ACTION_NEWS_SEARCH_DETAIL", toDetail.getAction());

        SearchDetailActivity detail = Robolectric.buildActivity(SearchDetailActivity.class, toDetail).setup().get();
        RecyclerView detailList = detail.findViewById(R.id.recyclerView);
        List<Object> rows = ((BaseMultiItemAdapter) detailList.getAdapter()).getData();
        // Related news rows are SearchResultItemBean items, while row 0 is a ServerItemWrapper
        // holding the SearchDetail.
        await("detail and related news", () -> rows.stream().anyMatch(r -> r instanceof SearchResultItemBean));
        detailList.measure(0, 0);
        // A 5000-pixel-tall layout binds the header row so its title view can be read.
        detailList.layout(0, 0, 1080, 5000);
        ServerItemWrapper<?> header = (ServerItemWrapper<?>) rows.get(0);
        assertEquals(hit.getTitle(), ((SearchDetail) header.getData()).getTitle());
        TextView shownTitle = detailList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle);
        assertEquals(hit.getTitle(), shownTitle.getText().toString());
        // The hit that opened the detail must not come back among its related news.
        assertTrue(rows.stream().noneMatch(r -> r instanceof SearchResultItemBean && ((SearchResultItemBean) r).getId().equals(hit.getId())));
    }

    /** A video hit opens the full-screen video page with the video hits from it on (text hits before and after left out). */
    @Test
    public void aVideoHitOpensTheVideoPageWithTheVideosFromIt() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ChannelType.init(app);
        // Starts the results page directly with a one-character word, without passing through the
        // box or the home.
        Intent toResults = new Intent(app, SearchResultActivity.class).putExtra("title", "小").putExtra("scene", "input_word");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, toResults).setup().get();
        RecyclerView resultList = results.findViewById(R.id.rvSearchResult);
        SearchResultAdapter resultAdapter = (SearchResultAdapter) resultList.getAdapter();
        await("results", () -> !resultAdapter.getData().isEmpty());
        // Scans for video-005; the check after it needs at least one hit before and one after it,
        // so there are hits to be left out.
        int video = 0;
        while (!"video-005".equals(((SearchResultItemBean) resultAdapter.getData().get(video)).getId())) {
            video++;
        }
        assertTrue(video > 0 && video < resultAdapter.getData().size() - 1);
        resultList.measure(0, 0);
        // A 10000-pixel-tall layout keeps the row at that index bound and clickable.
        resultList.layout(0, 0, 1080, 10000);
        resultList.findViewHolderForAdapterPosition(video).itemView.performClick();

        Intent toVideo = Shadows.shadowOf(results).getNextStartedActivity();
        assertNotNull(toVideo);
        // The video page's params travel through EventReporter under the key carried in
        // draw_widget_params_key, and the test looks them up the same way.
        DrawWidgetParams params = (DrawWidgetParams) EventReporter.getInstance().get(toVideo.getStringExtra("draw_widget_params_key"));
        // Only the clicked video is original data; a data provider is expected to be set, and the
        // videos after it are not listed here.
        assertEquals(1, params.getOriginalData().size());
        assertEquals("video-005", ((SearchResultItemBean) params.getOriginalData().get(0)).getId());
        assertNotNull(params.getDataProvider());
    }

    /** Scrolling on at the end of the results while the next page is on its way lists each hit of that page once. */
    @Test
    public void scrollingOnWhileTheNextPageLoadsListsNoHitTwice() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ChannelType.init(app);
        Intent toResults = new Intent(app, SearchResultActivity.class).putExtra("title", "详").putExtra("scene", "input_word");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, toResults).setup().get();
        RecyclerView resultList = results.findViewById(R.id.rvSearchResult);
        SearchResultAdapter resultAdapter = (SearchResultAdapter) resultList.getAdapter();
        await("results", () -> !resultAdapter.getData().isEmpty());
        // Baseline for the next-page wait.
        int firstPage = resultAdapter.getData().size();
        // An exact size gives the list a real viewport, so the scrolls below move it.
        resultList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        resultList.layout(0, 0, 1080, 1920);
        // Scrolling far past the end, back 100 and on again reaches the end twice while the next
        // page may still be on its way.
        resultList.scrollBy(0, 100000);
        resultList.scrollBy(0, -100);
        resultList.scrollBy(0, 100);
        await("next page", () -> resultAdapter.getData().size() > firstPage);
        // The looper runs one more second after the page lands, so a second answer would be listed
        // before the ids are counted.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        List<String> ids = new ArrayList<>();
        for (Object item : resultAdapter.getData()) {
            if (item instanceof SearchResultItemBean) {
                ids.add(((SearchResultItemBean) item).getId());
            }
        }
        // Only SearchResultItemBean rows count; a set smaller than the list means some id occurs
        // twice.
        assertEquals("hits listed twice", new HashSet<>(ids).size(), ids.size());
    }

    /** Page words cleared with the hot list off: the box shows its prompt, and its search button searches no hidden word. */
    @Test
    public void clearedWordsLeaveTheSearchButtonWithoutAWord() throws Exception {
        StandInServer.shared();
        AppContext.init(RuntimeEnvironment.getApplication(), "test");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        SearchBoxView3 box = new SearchBoxView3(page, null);
        // Setting one word and then null clears the words, and the hint is expected to fall back
        // to the box's default prompt.
        box.setWords(java.util.Collections.singletonList("芯片"));
        box.setWords(null);
        TextView hint = box.findViewById(R.id.tvSearchHint);
        assertEquals("搜索感兴趣的内容", hint.getText().toString());
        // The button still opens the search home, but without a hotWord extra.
        box.findViewById(R.id.btnSearch).performClick();
        Intent toHome = Shadows.shadowOf(page).getNextStartedActivity();
        assertNotNull(toHome);
        assertNull(toHome.getStringExtra("hotWord"));
    }

    /** "清空" then "确定" on the search home empties the history for good: the saved words go too. */
    @Test
    public void clearingTheHistoryLasts() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        // A word goes into the history first so the delete button has something to clear.
        SearchSettings.getInstance().addHistoryWord("点击搜索", "芯片");
        SearchHomeActivity home = Robolectric.buildActivity(SearchHomeActivity.class).setup().get();
        home.findViewById(R.id.ivDeleteHistory).performClick();
        // The delete icon opens a confirmation dialog, and its positive button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveTextView).performClick();
        // Reads the stored key, not SearchSettings, so the test fails if only the in-memory list
        // is emptied.
        assertNull(SearchPrefs.get().getObject(app, SearchPrefs.PREF_KEY_HISTORY_WORDS, List.class));
    }

    /** The back arrows of the search home and of the results page close them. */
    @Test
    public void backArrowsCloseTheSearchPages() throws Exception {
        StandInServer.shared();
        AppContext.init(RuntimeEnvironment.getApplication(), "test");
        SearchHomeActivity home = Robolectric.buildActivity(SearchHomeActivity.class).setup().get();
        home.findViewById(R.id.btnBack).performClick();
        assertTrue(home.isFinishing());
        // This intent carries only extras; the activity is built from the class passed to
        // buildActivity.
        Intent toResults = new Intent().putExtra("title", "芯片").putExtra("scene", "input_word");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, toResults).setup().get();
        results.findViewById(R.id.btnBack).performClick();
        assertTrue(results.isFinishing());
    }
}
