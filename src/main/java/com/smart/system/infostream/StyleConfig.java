/*
 * Collects a news pager's tab appearance through a fluent builder. create() gives a fresh config
 * with defaults, and each setter changes one value and returns the same object so calls can chain.
 * The pager then reads the values back through the getters. Nothing is validated, so out-of-range
 * colours, gravities or scales are kept exactly as given.
 */
package com.smart.system.infostream;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * Look of a news pager's channel tabs, set by the host.
 */
public class StyleConfig {
    private Drawable background;
    /**
     * Colours are packed ARGB ints with alpha 0xFF, so both defaults are opaque. The selected
     * title defaults to pure black.
     */
    private int normalColor = 0xFF353742;
    private int selectedColor = 0xFF000000;
    private boolean allTitlesBold;
    private boolean selectedTitleBold;
    private boolean lineIndicatorEnabled = true;
    private boolean indicatorAlwaysVisible;
    private boolean adjustMode;
    private boolean dividerVisible = true;
    private int tabGravity = Gravity.TOP;
    private float selectedScale = 1.0f;
    /**
     * Unit and size form one pair, 16 in TypedValue.COMPLEX_UNIT_SP by default. setTextSize sets
     * both together, so a size is never stored apart from its unit.
     */
    private int textSizeUnit = TypedValue.COMPLEX_UNIT_SP;
    private float textSize = 16f;

    /**
     * Each call returns a new instance, so configs for two pagers share no state.
     */
    public static StyleConfig create() {
        return new StyleConfig();
    }

    public StyleConfig setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public StyleConfig setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        return this;
    }

    public StyleConfig setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }

    public StyleConfig setAllTitlesBold(boolean allTitlesBold) {
        this.allTitlesBold = allTitlesBold;
        return this;
    }

    public StyleConfig setSelectedTitleBold(boolean selectedTitleBold) {
        this.selectedTitleBold = selectedTitleBold;
        return this;
    }

    public StyleConfig setLineIndicatorEnabled(boolean lineIndicatorEnabled) {
        this.lineIndicatorEnabled = lineIndicatorEnabled;
        return this;
    }

    public StyleConfig setIndicatorAlwaysVisible(boolean indicatorAlwaysVisible) {
        this.indicatorAlwaysVisible = indicatorAlwaysVisible;
        return this;
    }

    public StyleConfig setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        return this;
    }

    public StyleConfig setDividerVisible(boolean dividerVisible) {
        this.dividerVisible = dividerVisible;
        return this;
    }

    public StyleConfig setTabGravity(int tabGravity) {
        this.tabGravity = tabGravity;
        return this;
    }

    public StyleConfig setSelectedScale(float selectedScale) {
        this.selectedScale = selectedScale;
        return this;
    }

    /**
     * Takes a TypedValue unit constant with the size. For example, (COMPLEX_UNIT_DIP, 14f) means
     * 14 dp. Nothing checks that the unit is a valid constant.
     */
    public StyleConfig setTextSize(int unit, float size) {
        this.textSizeUnit = unit;
        this.textSize = size;
        return this;
    }

    /**
     * Null unless setBackground was called, since there is no default drawable.
     */
    public Drawable getBackground() {
        return background;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public boolean isAllTitlesBold() {
        return allTitlesBold;
    }

    public boolean isSelectedTitleBold() {
        return selectedTitleBold;
    }

    public boolean isLineIndicatorEnabled() {
        return lineIndicatorEnabled;
    }

    public boolean isIndicatorAlwaysVisible() {
        return indicatorAlwaysVisible;
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public boolean isDividerVisible() {
        return dividerVisible;
    }

    public int getTabGravity() {
        return tabGravity;
    }

    public float getSelectedScale() {
        return selectedScale;
    }

    public int getTextSizeUnit() {
        return textSizeUnit;
    }

    public float getTextSize() {
        return textSize;
    }
}
