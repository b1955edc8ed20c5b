/*
 * Builds the native ad view for topic lists. It maps the ad's style code to one of several ad view
 * classes and gives every view the same action-button styling: red text, the topic button
 * background, and the combo-box action shown but without its background. It then attaches the card
 * parameters and fills the ad data before returning the view.
 */
package com.smart.system.infostream.ui.topic;

import android.content.Context;
import android.graphics.Color;

import com.smart.system.infostream.R;
import com.smart.system.infostream.entity.AdSdkNativeAd;
import com.smart.system.infostream.ui.UiUtils;
import com.smart.system.infostream.ui.ad.INativeAdRender;
import com.smart.system.infostream.ui.ad.view.AbsNativeAdView;
import com.smart.system.infostream.ui.ad.view.BigImgAdView2;
import com.smart.system.infostream.ui.ad.view.BigPortraitImgAdView;
import com.smart.system.infostream.ui.ad.view.ImgTxtAdView2;
import com.smart.system.infostream.ui.ad.view.NativeNewsAdViewParams;
import com.smart.system.infostream.ui.ad.view.ThreeImgAdView2;
import com.smart.system.infostream.ui.ad.view.TopImgBottomTxtAdView2;
import com.smart.system.infostream.ui.ad.view.TopTxtBottomSmallImgAdView2;
import com.smart.system.infostream.ui.ad.view.TxtImgAdView2;

import app.channel.CardConfigBuilder;

public class TopicListNativeAdRender implements INativeAdRender {
    @Override
    public AbsNativeAdView render(Context context, AdSdkNativeAd newsItem, CardConfigBuilder newsCardParams) {
        // Codes 0, 1, 6 and 7 map straight to one layout. Codes 2 and 3 switch to the top-text,
        // bottom-small-image view when the title check asks for it. Any other code falls back to
        // TxtImgAdView2, so every path assigns a new view before use.
        int adStyleType = newsItem.getAdStyleType();
        AbsNativeAdView nativeAdView = null;
        // Built once before the style branch, so every layout gets the same button settings.
        NativeNewsAdViewParams nativeNewsAdViewParams = NativeNewsAdViewParams.obtain()
                .setComboxButtonActionBgEnabled(false)
                .setComboxButtonActionVisible(true)
                .setBtnActionBgResId(R.drawable.smart_info_shape_topic_btn_action_bg)
                .setBtnActionTextColorInt(Color.RED);
        // Codes 2 and 3 differ only in their fallback: ImgTxtAdView2 for 2 and TxtImgAdView2 for
        // 3.
        if (adStyleType == 2) {
            if (UiUtils.isTopTxtBottomImgReplaceTxtImg(newsItem.getTitle())) {
                nativeAdView = new TopTxtBottomSmallImgAdView2(context);
            } else {
                nativeAdView = new ImgTxtAdView2(context);
            }

        } else if (adStyleType == 3) {
            if (UiUtils.isTopTxtBottomImgReplaceTxtImg(newsItem.getTitle())) {
                nativeAdView = new TopTxtBottomSmallImgAdView2(context);
            } else {
                nativeAdView = new TxtImgAdView2(context);
            }

        } else if (adStyleType == 1) { // 三张图
            nativeAdView = new ThreeImgAdView2(context);
        } else if (adStyleType == 0) { // 大图
            nativeAdView = new BigImgAdView2(context);
        } else if (adStyleType == 7) { // 上图下文
            nativeAdView = new TopImgBottomTxtAdView2(context);
        } else if (adStyleType == 6) { // 大竖版图
            nativeAdView = new BigPortraitImgAdView(context);
        } else { // 其他
            nativeAdView = new TxtImgAdView2(context);
        }
        nativeAdView.setNativeAdViewParams(nativeNewsAdViewParams);
        nativeAdView.setNewsCardParams(newsCardParams);
        nativeAdView.fillAdData(newsItem);

        return nativeAdView;
    }
}
