/*
 * Gives AbsNativeAdView the image-and-text layout, the same one ImgTxtAdView4 returns, for the
 * base constructor to inflate.
 */
package com.smart.system.infostream.ui.ad.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smart.system.infostream.R;

/**
 * Native ad card: image left, text right.
 */
public class ImgTxtAdView2 extends AbsNativeAdView {

    public ImgTxtAdView2(@NonNull Context context) {
        super(context);
    }

    /**
     * Called during super construction, so it can only return a constant.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.smart_info_native_ad_img_txt;
    }
}
