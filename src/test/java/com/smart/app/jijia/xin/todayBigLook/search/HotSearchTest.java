/*
 * Two tests of HotSearchActivity against StandInServer. The first sets "user_auth", calls
 * initSdks, waits until the loaded config has its hot list enabled, then checks that the hot list
 * adapter has two headers and items past them, and that typing a word shows a suggestion whose
 * first ForegroundColorSpan covers exactly that word. The second types a word, lets the request go
 * out, clears the box, waits for the server to record a search/list request and for its answer,
 * and checks that the suggestion list stays GONE.
 */
package com.smart.app.jijia.xin.todayBigLook.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.app.jijia.xin.todayBigLook.AppTestSupport;
import com.smart.app.jijia.xin.todayBigLook.MyApplication;
import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.app.jijia.xin.todayBigLook.SerCfgManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.startup.PrefsHelper;
import server.StandInServer;

/** The hot-search screen: its hot list follows the config the app loads at start; typing lists suggestions with the word highlighted. */
@RunWith(RobolectricTestRunner.class)
public class HotSearchTest {

    @Test
    public void hotListFollowsTheConfigAndTypingHighlightsSuggestions() throws Exception {
        StandInServer.shared();
        PrefsHelper.putBoolean("user_auth", true);
        MyApplication.getInstance().initSdks();
        // The activity is built only after the config reports the hot list enabled, so it reads
        // that setting when it starts.
        AppTestSupport.idleUntil(() -> SerCfgManager.getInstance().getCfgDto().getSearch().isHotListEnable());

        HotSearchActivity activity = Robolectric.buildActivity(HotSearchActivity.class).setup().get();
        MultiItemAdapter hot = (MultiItemAdapter) ((RecyclerView) activity.findViewById(R.id.rv_hot_info)).getAdapter();
        // getItemCount includes the headers, so waiting for it to exceed getHeadersCount means at
        // least one hot item is in the adapter.
        AppTestSupport.idleUntil(() -> hot.getItemCount() > hot.getHeadersCount());
        assertEquals(2, hot.getHeadersCount());
        assertTrue(hot.getItemCount() > 2);

        ((EditText) activity.findViewById(R.id.et_search)).setText("地铁");
        RecyclerView sug = activity.findViewById(R.id.rv_sug_words);
        AppTestSupport.idleUntil(() -> sug.getChildCount() > 0);
        Spanned text = (Spanned) ((TextView) sug.getChildAt(0).findViewById(R.id.tv_content)).getText();
        ForegroundColorSpan[] marks = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Only the first span is checked; marks[0] throws if the suggestion has no colour span at
        // all.
        assertEquals("地铁", text.subSequence(text.getSpanStart(marks[0]), text.getSpanEnd(marks[0])).toString());
    }

    @Test
    public void suggestionsArrivingAfterTheBoxIsClearedStayHidden() throws Exception {
        StandInServer server = StandInServer.shared();
        HotSearchActivity activity = Robolectric.buildActivity(HotSearchActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.et_search);
        // The count of requests already recorded, so the wait below only looks at requests made
        // after this point.
        int before = server.received().size();
        box.setText("地铁");
        // Advancing the main looper clock 500 ms runs any delayed input handling before the box is
        // cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the suggestion request goes out
        box.setText("");
        AppTestSupport.idleUntil(() -> server.received().stream().skip(before).anyMatch(r -> r.path.endsWith("search/list")));
        // Nothing signals when the reply has been handled, so the looper is idled 20 times with 30
        // ms real sleeps, about 600 ms, for an answer from another thread to reach it.
        for (int i = 0; i < 20; i++) { // its answer comes back
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.rv_sug_words).getVisibility());
    }
}
