package com.smart.system.infostream.ui.ad;

import android.content.Context;

import com.smart.system.infostream.entity.AdSdkNativeAd;
import com.smart.system.infostream.ui.ad.view.AbsNativeAdView;

import app.channel.CardConfigBuilder;

/**
 * Makes the view that shows a self-rendered ad in a list (each list picks its views by ad style).
 */
public interface INativeAdRender {
    AbsNativeAdView render(Context context, AdSdkNativeAd newsItem, CardConfigBuilder newsCardParams);
}
