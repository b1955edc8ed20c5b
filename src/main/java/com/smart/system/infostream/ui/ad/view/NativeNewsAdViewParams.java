/*
 * Optional styling overrides for a native news ad view's action button, built through obtain and
 * chained setters. Every field starts as null.
 */
package com.smart.system.infostream.ui.ad.view;

public class NativeNewsAdViewParams {
    /**
     * Boxed types let null mean that no override was given, which a plain int or boolean could not
     * express.
     */
    private Integer btnActionTextColorInt;
    private Integer btnActionBgResId;
    private Boolean mComboxButtonActionVisible = null;
    private Boolean mComboxButtonActionBgEnabled = null;

    /**
     * Private, so instances come only from obtain.
     */
    private NativeNewsAdViewParams() {

    }

    public static NativeNewsAdViewParams obtain() {
        return new NativeNewsAdViewParams();
    }

    public Integer getBtnActionBgResId() {
        return btnActionBgResId;
    }

    public Integer getBtnActionTextColorInt() {
        return btnActionTextColorInt;
    }

    public Boolean getComboxButtonActionBgEnabled() {
        return mComboxButtonActionBgEnabled;
    }

    public Boolean getComboxButtonActionVisible() {
        return mComboxButtonActionVisible;
    }

    public NativeNewsAdViewParams setBtnActionBgResId(Integer btnActionBgResId) {
        this.btnActionBgResId = btnActionBgResId;
        return this;
    }

    public NativeNewsAdViewParams setBtnActionTextColorInt(Integer btnActionTextColorInt) {
        this.btnActionTextColorInt = btnActionTextColorInt;
        return this;
    }

    public NativeNewsAdViewParams setComboxButtonActionBgEnabled(Boolean comboxButtonActionBgEnabled) {
        mComboxButtonActionBgEnabled = comboxButtonActionBgEnabled;
        return this;
    }

    public NativeNewsAdViewParams setComboxButtonActionVisible(Boolean comboxButtonActionVisible) {
        mComboxButtonActionVisible = comboxButtonActionVisible;
        return this;
    }
}
