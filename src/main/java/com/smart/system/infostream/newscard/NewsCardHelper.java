package com.smart.system.infostream.newscard;

import androidx.annotation.Nullable;

import com.smart.system.infostream.entity.AdData;
import com.smart.system.infostream.entity.NewsCardItem2;

import java.util.List;

import webdetail.voice.WebNativeDetailParams;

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

    /** Gives the ad id of the slot before or after a list item, or null for none. */
    public interface AdKeyProvider {
        @Nullable
        String resolveKeyBefore(Object cardItem);

        @Nullable
        String resolveKeyAfter(Object cardItem);
    }

    /**
     * Puts an ad slot (scene {@code posId}, style {@code style}) before and after each item
     * of the list whose key the provider resolves to an ad id.
     */
    @SuppressWarnings("unchecked")
    public static void fillAdKeys(@Nullable List<?> list, int style, String posId, AdKeyProvider provider) {
        if (list == null || provider == null) {
            return;
        }
        List<Object> items = (List<Object>) list;
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof AdData) {
                continue;
            }
            String before = provider.resolveKeyBefore(item);
            if (before != null && !before.isEmpty()) {
                items.add(i++, adSlot(before, posId, style));
            }
            String after = provider.resolveKeyAfter(item);
            if (after != null && !after.isEmpty()) {
                items.add(++i, adSlot(after, posId, style));
            }
        }
    }

    /**
     * Puts the related-list ad slots of a web-native detail page (its relatedAdId at each of its
     * relatedAdPos, counted in the list as it grows) as rows of {@code viewType}, scene {@code posId}.
     */
    public static void applyCardStyle(@Nullable List<NewsCardItem2> list, WebNativeDetailParams params, int viewType, String posId) {
        String adId = params.getRelatedAdId();
        if (list == null || adId == null || adId.isEmpty() || params.getRelatedAdPositions() == null) {
            return;
        }
        for (Integer position : params.getRelatedAdPositions()) {
            if (position != null && position >= 0 && position <= list.size()) {
                AdData slot = adSlot(adId, posId, 0);
                slot.setReadRenderItemViewType(viewType);
                list.add(position, slot);
            }
        }
    }

    // The slot id is the ad id: an ad row requests its slot id (AdRequestBuilder.setSlotId).
    private static AdData adSlot(String adId, String posId, int style) {
        AdData slot = new AdData(null, adId, style);
        slot.setAdId(adId);
        slot.setScene(posId);
        return slot;
    }
}
