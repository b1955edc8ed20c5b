package com.smart.system.commonlib.module.ad;

import android.content.Context;

import androidx.annotation.Nullable;

import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads feed (native) ads through the ad module for one ad id, and hands back the ad views with
 * their data. The entry points differ only in how the caller names them and sizes the ad.
 */
public class FeedAdWrapper {

    /** Hears the loaded ads and the removal of one of them. */
    public static class FeedAdListener {
        public void onAdLoaded(List<AdBaseView> adViews, List<AdBaseData> adDatas) {
        }

        /** The ad was removed from its container (closed, or "not interested"). */
        public void onAdClosed(AdBaseView adView) {
        }
    }

    public static class FeedAdListenerAdapter extends FeedAdListener {
    }

    /** A listener whose load result arrives in {@link #onLoaded}. */
    public static class LoadListener extends FeedAdListener {
        public void onLoaded(List<AdBaseView> adViews, List<AdBaseData> adDatas) {
        }

        @Override
        public final void onAdLoaded(List<AdBaseView> adViews, List<AdBaseData> adDatas) {
            onLoaded(adViews, adDatas);
        }
    }

    public interface FeedAdCallback {
        void onFeedAdResult(List<AdBaseView> adViews, List<AdBaseData> adDatas);
    }

    public static void load(Context context, String tag, String adId, AdPosition position, final FeedAdListener listener) {
        JJAdManager.getInstance().getFeedAdView(context, tag, adId, 1, true, new JJAdManager.ADNativeUnifiedListener() {
            @Override
            public void loadAdSuccess(List<AdBaseData> adDatas, List<AdBaseView> adViews) {
                listener.onAdLoaded(orEmpty(adViews), orEmpty(adDatas));
            }

            @Override
            public void loadAdSuccess(List<AdBaseView> adViews) {
                listener.onAdLoaded(orEmpty(adViews), new ArrayList<>());
            }

            @Override
            public void removeView(AdBaseView adView) {
                listener.onAdClosed(adView);
            }
        }, position);
    }

    public static void loadAd(Context context, String tag, String adId, AdPosition position, FeedAdListener listener) {
        load(context, tag, adId, position, listener);
    }

    /** Loads one ad sized {@code widthDp} x {@code heightDp} (0: as the ad needs). */
    public static void loadFeedAd(Context context, String adId, int widthDp, int heightDp, String tag, final FeedAdCallback callback) {
        load(context, tag, adId, new AdPosition.Builder().setWidth(widthDp).setHeight(heightDp).build(), new FeedAdListener() {
            @Override
            public void onAdLoaded(List<AdBaseView> adViews, List<AdBaseData> adDatas) {
                callback.onFeedAdResult(adViews, adDatas);
            }
        });
    }

    /** Loads {@code count} ads; {@code express} asks for template-rendered ads. */
    public static void loadFeedAd(Context context, String tag, String adId, int count, boolean express, AdPosition position, final FeedAdListener listener) {
        JJAdManager.getInstance().getFeedAdView(context, tag, adId, count, express, new JJAdManager.ADNativeUnifiedListener() {
            @Override
            public void loadAdSuccess(List<AdBaseData> adDatas, List<AdBaseView> adViews) {
                listener.onAdLoaded(orEmpty(adViews), orEmpty(adDatas));
            }

            @Override
            public void loadAdSuccess(List<AdBaseView> adViews) {
                listener.onAdLoaded(orEmpty(adViews), new ArrayList<>());
            }

            @Override
            public void removeView(AdBaseView adView) {
                listener.onAdClosed(adView);
            }
        }, position);
    }

    /** Loads the ad ahead of its display; the callback gets whether it was already preloaded. */
    public static void preloadFeedAd(Context context, String tag, String adId, AdPosition position, @Nullable final Callback<Boolean> callback) {
        JJAdManager.getInstance().preLoadFeedAd(context, tag, adId, 1,
                isPreLoaded -> Callback.call(callback, isPreLoaded), position);
    }

    private static <T> List<T> orEmpty(@Nullable List<T> list) {
        return list == null ? new ArrayList<>() : list;
    }
}
