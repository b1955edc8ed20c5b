/*
 * Fluent holder of tab-bar look options; it only stores values, and each chained setter returns
 * this. Instances are created only through obtain(). Background, colours and text size stay null
 * when not set. The other options start at fixed defaults: tab style 0, gravity Gravity.TOP,
 * selection scale 1.0f, size unit SP and the indicator on.
 */
package com.smart.system.infostream;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public class SmartInfoTabStyle {
    /**
     * Defaults to 0, the value of SmartInfoWidgetParams.TAB_STYLE_DEFAULT; TAB_STYLE_NOVEL there
     * is 1.
     */
    private int tabStyle;

    @Nullable
    private Drawable tabBgDrawable = null;
    /**
     * Boxed Integer so that null can mean no colour was set, which is distinct from any colour
     * int, including 0.
     */
    private Integer tabTxtColor = null;
    private Integer tabTxtSelectColor = null;
    private boolean tabTxtBold = false;
    private boolean tabTxtSelectBold = false;
    /**
     * Null until setTabTxtSize is called; the matching unit is kept in tabTxtSizeUnit.
     */
    @Nullable
    private Float tabTxtSize;
    private int tabGravity = Gravity.TOP;
    private boolean tabFixed = false;
    private float tabTxtSelectScale = 1.0f;
    /**
     * Starts as TypedValue.COMPLEX_UNIT_SP. setTabTxtSize overwrites it together with the size,
     * and a null unit passed there is stored as null.
     */
    private Integer tabTxtSizeUnit = TypedValue.COMPLEX_UNIT_SP;

    private boolean indicatorEnable = true;
    private boolean supportBtnSetting = false;
    private boolean customTabLayout = false;

    /**
     * Private so that instances come only from obtain().
     */
    private SmartInfoTabStyle() {
    }

    public SmartInfoTabStyle setCustomTabLayout(boolean customSmartInfoTabLayout) {
        this.customTabLayout = customSmartInfoTabLayout;
        return this;
    }

    public boolean isCustomTabLayout() {
        return customTabLayout;
    }

    public SmartInfoTabStyle setSupportBtnSetting(boolean supportBtnSetting) {
        this.supportBtnSetting = supportBtnSetting;
        return this;
    }

    public boolean isSupportBtnSetting() {
        return supportBtnSetting;
    }

    public SmartInfoTabStyle setIndicatorEnable(boolean enable) {
        this.indicatorEnable = enable;
        return this;
    }

    public boolean isIndicatorEnable() {
        return indicatorEnable;
    }

    public SmartInfoTabStyle setTabStyle(int tabStyle) {
        this.tabStyle = tabStyle;
        return this;
    }

    public int getTabStyle() {
        return tabStyle;
    }

    public SmartInfoTabStyle setTabBackgroundDrawable(Drawable tabBgDrawable) {
        this.tabBgDrawable = tabBgDrawable;
        return this;
    }

    public Drawable getTabBgDrawable() {
        return tabBgDrawable;
    }

    public SmartInfoTabStyle setTabTxtColor(Integer tabTxtColor) {
        this.tabTxtColor = tabTxtColor;
        return this;
    }

    public Integer getTabTxtColor() {
        return tabTxtColor;
    }

    public SmartInfoTabStyle setTabTxtSelectColor(Integer tabTxtSelectColor) {
        this.tabTxtSelectColor = tabTxtSelectColor;
        return this;
    }

    public Integer getTabTxtSelectColor() {
        return tabTxtSelectColor;
    }

    public SmartInfoTabStyle setTabTxtBold(boolean tabTxtBold) {
        this.tabTxtBold = tabTxtBold;
        return this;
    }

    public boolean isTabTxtBold() {
        return tabTxtBold;
    }

    public SmartInfoTabStyle setTabTxtSelectBold(boolean bold) {
        tabTxtSelectBold = bold;
        return this;
    }

    public boolean isTabTxtSelectBold() {
        return tabTxtSelectBold;
    }

    public SmartInfoTabStyle setTabTxtSize(Integer unit, Float tabTxtSize) {
        // Sets size and unit together. For example, setTabTxtSize(TypedValue.COMPLEX_UNIT_DIP,
        // 14f) stores 14 with the dip unit; either argument may be null and is stored as given.
        this.tabTxtSize = tabTxtSize;
        this.tabTxtSizeUnit = unit;
        return this;
    }

    public Float getTabTxtSize() {
        return tabTxtSize;
    }

    public Integer getTabTxtSizeUnit() {
        return tabTxtSizeUnit;
    }

    public SmartInfoTabStyle setTabGravity(int tabGravity) {
        this.tabGravity = tabGravity;
        return this;
    }

    public int getTabGravity() {
        return tabGravity;
    }

    public SmartInfoTabStyle setTabFixed(boolean tabFixed) {
        this.tabFixed = tabFixed;
        return this;
    }

    public boolean isTabFixed() {
        return tabFixed;
    }

    public SmartInfoTabStyle setTabTxtSelectScale(float scale) {
        tabTxtSelectScale = scale;
        return this;
    }

    public float getTabTxtSelectScale() {
        return tabTxtSelectScale;
    }

    public static SmartInfoTabStyle obtain() {
        return new SmartInfoTabStyle();
    }
}
