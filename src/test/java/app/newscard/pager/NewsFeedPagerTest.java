package app.newscard.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.ChannelDataProvider;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.PagerView;
import com.smart.system.infostream.newscard.view.AbsNewsCardView;
import com.smart.system.infostream.newscard.view.NewsCardView;
import com.smart.system.infostream.newscard.view.PullToRefreshRecyclerView;
import com.smart.system.infostream.ui.newspager.NewsCardPagerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.infostream.news.GenericNewsHolder;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsFeedPagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.shared();
    }

    private static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Test
    public void firstTabShowsTheServersFirstPageBindsEachCardAndAClickOpensItsDetail() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ChannelType.init(app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PagerView pager = ChannelType.getInstance().createChannelPager(activity, ChannelDataProvider.create().setPosId("home"));
        activity.setContentView(pager.getView());
        pager.create();
        pager.resume();
        NewsCardPagerView pagerView = (NewsCardPagerView) pager.getView();
        idleUntil(() -> pagerView.getViewPager().getAdapter() != null && pagerView.getViewPager().getAdapter().getCount() > 0);
        NewsCardPagerAdapter adapter = (NewsCardPagerAdapter) pagerView.getViewPager().getAdapter();
        AbsNewsCardView first = adapter.getCards().get(0);
        assertTrue(first instanceof NewsCardView);
        RecyclerView list = ((PullToRefreshRecyclerView) first.findViewById(com.smart.system.infostream.R.id.pull_refresh_recycler_view)).getSmartInfoRecyclerView();
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        assertTrue(holder instanceof GenericNewsHolder);
        holder.itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(activity.getPackageName(), started.getPackage());
    }
}
