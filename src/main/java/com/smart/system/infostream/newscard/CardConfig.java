/*
 * Keeps up to maxCount loaded ads, keyed by their list item. loadAd answers from this store when
 * it can; otherwise it asks JJAdManager for one feed ad. A native ad is preferred over an ad view.
 * The result is stored only when the callback returns true. refresh, removeAd and the ad module's
 * removeView call drop entries.
 */
package com.smart.system.infostream.newscard;

import android.content.Context;

import androidx.annotation.Nullable;

import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.infostream.entity.AdData;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.NativeAdData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import adload.AdLoadCallback;

/**
 * The ads of one list's ad cards: each ad card's item keeps the ad loaded for it (up to the given
 * count), so a card scrolled back into view shows the same ad; refresh drops them all.
 */
public class CardConfig {
    private final int maxCount;
    private final Map<AdData, Object> loadedAds;

    public CardConfig(int maxCount) {
        this.maxCount = maxCount;
        // The map keeps insertion order and drops the oldest entry once size passes maxCount. For
        // example, with maxCount 2, storing a third item evicts the first. With maxCount 0, every
        // new entry is removed right away.
        this.loadedAds = new LinkedHashMap<AdData, Object>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<AdData, Object> eldest) {
                return size() > CardConfig.this.maxCount;
            }
        };
    }

    public void refresh() {
        loadedAds.clear();
    }

    public void removeAd(@Nullable AdData item) {
        loadedAds.remove(item);
    }

    /**
     * Gives the item's kept ad at once, or asks the ad module for one feed ad of the item's ad id.
     */
    public void loadAd(Context context, @Nullable ChannelBean channel, int adType, String channelId, String positionId,
                       AdData item, boolean expressAd, int adWidth, int adHeight, AdLoadCallback callback) {
        // Anything stored is either a NativeAdData or an AdBaseView, so anything that isn't native
        // is cast to a view.
        Object kept = loadedAds.get(item);
        if (kept instanceof NativeAdData) {
            callback.onNativeAdLoaded((NativeAdData) kept);
            return;
        }
        if (kept != null) {
            callback.onAdViewLoaded((AdBaseView) kept);
            return;
        }
        // Only one ad is asked for, since each item shows a single ad.
        JJAdManager.getInstance().getFeedAdView(context, positionId, item.getAdId(), 1, expressAd,
                new JJAdManager.ADNativeUnifiedListener() {
                    @Override
                    public void loadAdSuccess(List<AdBaseData> adDatas, List<AdBaseView> adViews) {
                        // Only the first ad data is used. With no data the listener falls back to
                        // the ad views from the same answer.
                        NativeAdData nativeAd = adDatas == null || adDatas.isEmpty() ? null : new NativeAdData(adDatas.get(0));
                        if (nativeAd == null) {
                            loadAdSuccess(adViews);
                        } else if (callback.onNativeAdLoaded(nativeAd)) {
                            loadedAds.put(item, nativeAd);
                        }
                    }

                    @Override
                    public void loadAdSuccess(List<AdBaseView> adViews) {
                        if (adViews != null && !adViews.isEmpty() && callback.onAdViewLoaded(adViews.get(0))) {
                            loadedAds.put(item, adViews.get(0));
                        }
                    }

                    @Override
                    public void removeView(AdBaseView adBaseData) {
                        // When the ad module removes the view, this item's stored ad is dropped,
                        // so the next load asks for a new one.
                        loadedAds.remove(item);
                    }
                }, new AdPosition.Builder().setWidth(adWidth).setHeight(adHeight).build());
    }
}
