package com.smart.system.infostream.newscard;

import android.content.Context;

import androidx.annotation.Nullable;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.infostream.entity.AdData;
import com.smart.system.infostream.entity.ChannelBean;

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
    private final Map<AdData, AdBaseView> loadedAds;

    public CardConfig(int maxCount) {
        this.maxCount = maxCount;
        this.loadedAds = new LinkedHashMap<AdData, AdBaseView>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<AdData, AdBaseView> eldest) {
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
        AdBaseView kept = loadedAds.get(item);
        if (kept != null) {
            callback.onAdViewLoaded(kept);
            return;
        }
        JJAdManager.getInstance().getFeedAdView(context, positionId, item.getAdId(), 1, expressAd,
                new JJAdManager.ADUnifiedListener() {
                    @Override
                    public void loadAdSuccess(List<AdBaseView> adViews) {
                        if (adViews != null && !adViews.isEmpty() && callback.onAdViewLoaded(adViews.get(0))) {
                            loadedAds.put(item, adViews.get(0));
                        }
                    }

                    @Override
                    public void removeView(AdBaseView adBaseData) {
                        loadedAds.remove(item);
                    }
                }, new AdPosition.Builder().setWidth(adWidth).setHeight(adHeight).build());
    }
}
