/*
 * Starts the home screen with StandInServer running and "agreed" called, switches to the tab
 * titled "视频", waits for its list to hold at least four items, then scrolls item 3 into view so
 * the AdData at that position gets its native ad. It then checks that the ad card is shown, that
 * its title contains 946200002, and that after a tap the list taken from AppTestSupport.adEvents
 * before the tap contains "ad_click", so that list must reflect later events. The helpers tab and
 * find walk the view tree depth first and return the first match, or null.
 */
package com.smart.app.jijia.xin.todayBigLook;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.app.jijia.xin.todayBigLook.activity.MainActivity;
import com.smart.system.infostream.entity.AdData;
import com.smart.system.infostream.newscard.view.NewsCardView;
import com.smart.system.infostream.newscard.view.PullToRefreshRecyclerView;
import com.smart.system.infostream.ui.ad.view.AbsNativeAdView;
import com.smart.system.infostream.ui.newspager.NewsCardPagerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.infostream.media.NewsCardAdapter;
import app.newscard.pager.NewsCardPagerAdapter;

/** Home's video tab: its list ad slot is self-render (ad_feed_native in the server's ad config). */
@RunWith(RobolectricTestRunner.class)
public class VideoTabAdTest {

    @Test
    public void videoListShowsTheSelfRenderAdsNativeCardWhoseTapIsReported() throws Exception {
        AppTestSupport.server();
        AppTestSupport.agreed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the lambda below store the pager it finds, since a lambda can
        // only capture effectively final locals.
        NewsCardPagerView[] pager = {null};
        // The page count must exceed 2 because the video tab is read below as card index 2; with
        // fewer pages getCards().get(2) would throw.
        AppTestSupport.idleUntil(() -> (pager[0] = find(main.getWindow().getDecorView(), NewsCardPagerView.class)) != null
                && pager[0].getViewPager().getAdapter().getCount() > 2);
        // tab returns the nearest view with a click listener above the matching text, because the
        // label itself may not carry one; a null result would make performClick throw
        // NullPointerException.
        tab(main.findViewById(R.id.magicIndicator), "视频").performClick();
        NewsCardView videoTab = (NewsCardView) ((NewsCardPagerAdapter) pager[0].getViewPager().getAdapter()).getCards().get(2);
        RecyclerView list = ((PullToRefreshRecyclerView) videoTab.findViewById(R.id.pull_refresh_recycler_view)).getSmartInfoRecyclerView();
        AppTestSupport.idleUntil(() -> list.getAdapter() != null && ((NewsCardAdapter) list.getAdapter()).getData().size() > 3);
        // Index 3 is cast to AdData, so the list must hold more than 3 items, which the wait above
        // ensures; scrolling to it lets the adapter bind that slot.
        AdData slot = (AdData) ((NewsCardAdapter) list.getAdapter()).getData().get(3); // the channel's ad position (news-channels.json)
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(3, 0);
        AppTestSupport.idleUntil(() -> slot.getNativeAd() != null);
        AbsNativeAdView card = slot.getNativeAd().getNativeAdView();
        assertTrue(card.isShown());
        assertTrue(((TextView) card.findViewById(R.id.tvAdTitle)).getText().toString().contains("946200002"));

        List<String> events = AppTestSupport.adEvents();
        card.performClick();
        assertTrue(events.contains("ad_click"));
    }

    /** The clickable title of the tab named title. */
    private static View tab(View view, String title) {
        // contentEquals compares against the CharSequence without converting it to a String first,
        // so a styled title still matches.
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            // Walks up from the matching text, starting with the text view itself, to the first
            // view that has a click listener.
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            return view;
        }
        // The instanceof test runs on every pass, so a view that is not a group ends its branch at
        // once and the method falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tab(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Pre-order search: the view is tested before its children, so an outer match of the type wins
     * over one nested inside it.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
