package com.smart.system.infostream.ui.ad.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smart.system.infostream.R;

/**
 * Native ad card: title over the first of its images.
 */
public class ThreeImgAdView2 extends AbsNativeAdView {

    public ThreeImgAdView2(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.smart_info_native_ad_big_img;
    }
}
