package com.smart.system.infostream.ui.ad.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smart.system.infostream.R;

/**
 * Native ad card: a big portrait image, title below.
 */
public class BigPortraitImgAdView extends AbsNativeAdView {

    public BigPortraitImgAdView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.smart_info_native_ad_top_img;
    }
}
