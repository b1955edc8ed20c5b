/*
 * Title view that, on top of the parent's color transition, scales between 1.0 and selectedScale
 * in proportion to the swipe percentage. For example, with scale 1.2 at enterPercent 0.5 it grows
 * to 1.1.
 */
package com.smart.system.infostream.newspagercard.view;

import android.content.Context;

import com.smart.system.indicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    /**
     * At the default of 1.0 both callbacks skip scaling entirely.
     */
    private float selectedScale = 1.0f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {  // 进入
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        if (selectedScale != 1.0f) {
            setScaleX(1.0f + (selectedScale - 1.0f) * enterPercent);
            setScaleY(1.0f + (selectedScale - 1.0f) * enterPercent);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {  // 离开
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        if (selectedScale != 1.0f) {
            // Mirrors onEnter: with selectedScale 1.2, leavePercent 0 keeps 1.2, 0.5 gives 1.1 and
            // 1 returns to 1.0.
            setScaleX(selectedScale + (1.0f - selectedScale) * leavePercent);
            setScaleY(selectedScale + (1.0f - selectedScale) * leavePercent);
        }
    }

    public void setSelectedScale(float value) {
        selectedScale = value;
    }
}
