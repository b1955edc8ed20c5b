/*
 * Checks that the titles of a CommonNavigator inside a MagicIndicator follow page events and
 * adapter changes. The adapter reads its count from a one-element array so the test can shrink it
 * later. Each title is a ColorTransitionPagerTitleView with black as its normal colour and red as
 * its selected colour. Page selection, a half scroll and a data change are each checked through
 * the titles' current text colour.
 */
package com.smart.system.indicator;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import com.smart.system.indicator.buildins.commonnavigator.CommonNavigator;
import com.smart.system.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.smart.system.indicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pager.PagerAdapter2;
import pager.PagerIndicator;
import pager.PagerTitleView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MagicIndicatorTest {

    /**
     * Opaque black and opaque red in ARGB, so a blend of the two differs from both.
     */
    private static final int NORMAL = 0xFF000000;
    private static final int SELECTED = 0xFFFF0000;

    @Test
    public void titlesFollowTheSelectedPageAndTheAdapterData() {
        Context context = RuntimeEnvironment.getApplication();
        String[] names = {"推荐", "热点", "视频"};
        // An array rather than an int: the anonymous adapter can only capture effectively final
        // locals, yet must see the count change to 2 later.
        int[] count = {3};
        MagicIndicator indicator = new MagicIndicator(context);
        CommonNavigator navigator = new CommonNavigator(context);
        navigator.setAdapter(new PagerAdapter2() {
            @Override
            public int getCount() {
                return count[0];
            }

            @Override
            public PagerTitleView createTitleView(Context c, int index) {
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(c);
                title.setNormalColor(NORMAL);
                title.setSelectedColor(SELECTED);
                title.setText(names[index]);
                return title;
            }

            @Override
            public PagerIndicator createIndicator(Context c) {
                return new LinePagerIndicator(c);
            }
        });
        indicator.setNavigator(navigator);

        // Selecting page 2 turns its title red and leaves page 0 black.
        indicator.onPageSelected(2);
        assertEquals(SELECTED, color(navigator, 2));
        assertEquals(NORMAL, color(navigator, 0));

        // Half way from page 0 to page 1 both titles are half way between the colours.
        indicator.onPageScrolled(0, 0.5f, 100);
        assertEquals(color(navigator, 1), color(navigator, 0));

        // After the count drops to 2 and the adapter notifies, index 2 has no title and page 1
        // shows red, so the selection moved from the removed page to the last one left.
        count[0] = 2;
        navigator.getAdapter().notifyDataSetChanged();
        assertEquals(null, navigator.getPagerTitleView(2));
        assertEquals(SELECTED, color(navigator, 1));
    }

    /**
     * Casts to TextView because every title here is a ColorTransitionPagerTitleView; an index with
     * no title would throw a NullPointerException.
     */
    private static int color(CommonNavigator navigator, int index) {
        return ((TextView) navigator.getPagerTitleView(index)).getCurrentTextColor();
    }
}
