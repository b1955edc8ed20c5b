/*
 * Registers a page-change listener on the ViewPager that forwards each scroll offset, selection
 * and scroll-state change unchanged to the indicator, so the indicator's tab position follows the
 * pager.
 */
package viewpager;

import androidx.viewpager.widget.ViewPager;

import com.smart.system.indicator.MagicIndicator;

/** Makes a tab indicator follow a ViewPager's scrolling and selection. */
public class ViewPagerHelper {
    private ViewPagerHelper() {
    }

    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        // Each call adds another listener, so binding the same pair twice makes the indicator
        // receive every event twice.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
    }
}
