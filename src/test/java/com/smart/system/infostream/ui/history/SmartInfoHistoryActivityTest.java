/*
 * Records a read news in HistoryStore, opens the history activity and waits through idleUntil for
 * the list to fill, then lays it out and finds the title. It then clicks the delete button and
 * confirms in the latest dialog. After one looper pass it checks that the list is empty and the
 * button is gone. Last, it queries DbUtils.queryHistory and waits for the callback, proving that
 * the stored history was emptied as well as the screen.
 */
package com.smart.system.infostream.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.R;
import com.smart.system.infostream.data.db.DbUtils;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.newscard.FnRunnable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import store.HistoryStore;

/** A news read is listed on the history screen; "clear" with its confirmation empties the screen and the store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartInfoHistoryActivityTest {

    /**
     * Pumps the main looper every 10 ms until the condition holds or five seconds pass, then
     * asserts the condition. A timeout therefore fails here, at the wait itself, instead of at a
     * later and less clear assertion.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first search for a TextView whose text equals the string. Unlike the favourites test's
     * helper, it ignores visibility and accepts the first match.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void readNewsIsListedThenCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ChannelType.init(app);
        InfoStreamNewsBean news = new InfoStreamNewsBean();
        news.dataSource = 1;
        news.setId("read-1");
        news.setTitle("读过的新闻");
        // Recorded before the activity starts, so its first load already sees the entry.
        HistoryStore.record(news);

        ActivityController<SmartInfoHistoryActivity> controller = Robolectric.buildActivity(SmartInfoHistoryActivity.class).setup();
        SmartInfoHistoryActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list fills asynchronously after setup, so the test waits for two or more rows before
        // searching it.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        // Measure and layout create the row views that showsText then searches.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(showsText(list, "读过的新闻"));
        View clear = activity.findViewById(R.id.btnDelete);
        // The delete button is expected to be visible while history exists, and gone once it has
        // been cleared.
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        // ShadowDialog keeps the dialog shown last, which here is the confirmation opened by the
        // click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Confirming through the dialog's positive text view runs the clear. A single looper idle
        // afterwards is enough for the adapter and button checks that follow.
        dialog.findViewById(R.id.positiveTextView).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, clear.getVisibility());

        List<Integer> stored = new ArrayList<>();
        // The store is checked apart from the screen, through the asynchronous query. Its callback
        // records the size so that idleUntil can wait for it.
        DbUtils.queryHistory(new FnRunnable<List<InfoHistoryBean>>() {
            @Override
            protected void call(List<InfoHistoryBean> beans) {
                stored.add(beans.size());
            }
        });
        idleUntil(() -> !stored.isEmpty());
        assertEquals(0, (int) stored.get(0));
        controller.pause().stop().destroy();
    }
}
