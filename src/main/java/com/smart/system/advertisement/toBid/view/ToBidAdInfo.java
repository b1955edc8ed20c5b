/*
 * Wraps a WindMill native ad in the ad module's base data. bindAd copies the ad's texts, icon and
 * an image URL into the base fields and keeps the ad itself. registerViewForInteraction later
 * takes that stored ad back to attach the app's views and forward exposure and click callbacks, so
 * bindAd has to run first.
 */
package com.smart.system.advertisement.toBid.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdNativeBaseViewBinder;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMNativeAdData;

import java.util.List;

/**
 * A ToBid/WindMill self-render draw ad as the ad module's data: title, text, images and source of the
 * WindMill ad, whose exposure and clicks reach the app's interaction listener.
 */
public class ToBidAdInfo extends AdBaseData<WMNativeAdData> {

    /** Fills this data from the WindMill ad; false when the ad is missing. */
    public boolean bindAd(Context context, WMNativeAdData ad, AdRequest adRequest, String fromId, Object listener) {
        if (ad == null) {
            return false;
        }
        setNetType("Tobid");
        setCp_src(ToBidUtils.getCpSrc(ad));
        setmAdConfigData(adRequest);
        setPartnerAd(ad);
        setFromID(fromId);
        setTitle(ad.getTitle());
        setDesc(ad.getDesc());
        setIconUrl(ad.getIconUrl());
        // The video cover is taken first, but a non-empty image list overrides it with its first
        // image. An ad that has both therefore ends up with the first list image.
        if (ad.getVideoCoverImage() != null) {
            setAdImageUrl(ad.getVideoCoverImage().getImageUrl());
        }
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            setAdImageUrl(ad.getImageList().get(0).getImageUrl());
        }
        return true;
    }

    @Override
    public void registerViewForInteraction(Activity activity, View rootView, List<View> clickViews, List<View> creativeViews,
            final AdInteractionListener listener, JJAdNativeBaseViewBinder binder) {
        WMNativeAdData ad = getPartnerAd();
        // A call before a successful bindAd finds no stored ad and returns without registering
        // anything.
        if (ad == null) {
            return;
        }
        ad.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void onADExposed(AdInfo adInfo) {
                // Each callback checks the listener for null. With a null listener, WindMill still
                // binds the views but no events are forwarded.
                if (listener != null) {
                    listener.onAdExposure();
                }
            }

            @Override
            public void onADClicked(AdInfo adInfo) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        ad.bindViewForInteraction(activity, rootView, clickViews, creativeViews, null);
    }
}
