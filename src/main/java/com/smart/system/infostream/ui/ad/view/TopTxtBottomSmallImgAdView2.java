/*
 * Gives AbsNativeAdView the big-image layout, shared with BigImgAdView2 and ThreeImgAdView2, so
 * only its class differs from theirs.
 */
package com.smart.system.infostream.ui.ad.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smart.system.infostream.R;

/**
 * Native ad card: title over a small image.
 */
public class TopTxtBottomSmallImgAdView2 extends AbsNativeAdView {

    public TopTxtBottomSmallImgAdView2(@NonNull Context context) {
        super(context);
    }

    /**
     * Read in the superclass constructor, so it must not depend on instance state.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.smart_info_native_ad_big_img;
    }
}
