/*
 * Holds at most one CommonNavigator as its only child, sized to fill this view, and passes the
 * three ViewPager callbacks on to it. Nothing here attaches to a pager, so the pager's listener
 * has to call these methods itself. Calls made while no navigator is set are dropped.
 */
package com.smart.system.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.smart.system.indicator.buildins.commonnavigator.CommonNavigator;

/** The tab bar over a ViewPager: it hosts a navigator and hands it the pager's scroll events. */
public class MagicIndicator extends FrameLayout {

    @Nullable
    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // Setting the same navigator again returns early, so its view is not removed and added
        // back.
        if (this.navigator == navigator) {
            return;
        }
        // The old navigator's view is removed first, so passing null leaves the indicator empty.
        removeAllViews();
        this.navigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Nullable
    public CommonNavigator getNavigator() {
        return navigator;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }
}
