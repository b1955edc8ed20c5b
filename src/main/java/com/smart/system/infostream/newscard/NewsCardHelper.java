package com.smart.system.infostream.newscard;

import androidx.annotation.Nullable;

import com.smart.system.infostream.entity.AdData;
import com.smart.system.infostream.entity.NewsCardItem2;

import java.util.List;

/**
 * Prepares the items of a list page before they reach its adapter.
 */
public final class NewsCardHelper {

    private NewsCardHelper() {
    }

    /**
     * Puts an ad slot of {@code adId} (ad position {@code posId}) at each of the positions of the
     * list, counted in the list as it grows, in the given order; a position past the end is skipped.
     * E.g. positions [2, 5] in a list of 6 give news, news, ad, news, news, ad, news, news.
     */
    public static void insertAds(@Nullable List<? super AdData> list, @Nullable List<Integer> positions,
                                 @Nullable String adId, String posId) {
        if (list == null || positions == null || adId == null || adId.isEmpty()) {
            return;
        }
        for (Integer position : positions) {
            if (position != null && position >= 0 && position <= list.size()) {
                AdData slot = new AdData(null, posId, 0);
                slot.setAdId(adId);
                list.add(position, slot);
            }
        }
    }
}
