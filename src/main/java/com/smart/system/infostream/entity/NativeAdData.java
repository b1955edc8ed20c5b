/*
 * Wraps one ad SDK AdBaseData so the feed's ad views read titles, images, logo, download state and
 * compliance details through one type. It also pairs the ad with the view built for it and with
 * load flags. Most getters pass straight through to the wrapped data, and a few pick a fallback
 * when the preferred field is null. The view, the loaded flag and the load time are only stored
 * here; whoever builds or loads the ad sets them.
 */
package com.smart.system.infostream.entity;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.Nullable;

import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.JJComplianceInfo;
import com.smart.system.infostream.ui.ad.view.AbsNativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * A self-rendered ad (the ad SDK's AdBaseData) as the feed's ad slots show it, with the view made for it.
 */
public class NativeAdData {
    /**
     * Fixed at construction and read by every getter, so it must not be null.
     */
    private final AdBaseData<?> adData;
    @Nullable
    private AbsNativeAdView nativeAdView;
    private boolean loaded;
    private long loadTime;

    public NativeAdData(AdBaseData<?> adData) {
        this.adData = adData;
    }

    public AdBaseData<?> getAdBaseData() {
        return adData;
    }

    @Nullable
    public AbsNativeAdView getNativeAdView() {
        return nativeAdView;
    }

    /**
     * Returns the same field as getNativeAdView.
     */
    @Nullable
    public AbsNativeAdView getAdView() {
        return nativeAdView;
    }

    public void setNativeAdView(@Nullable AbsNativeAdView nativeAdView) {
        this.nativeAdView = nativeAdView;
    }

    public String getShowTitle() {
        // Only a null title falls back to the description; an empty title is still returned as it
        // is.
        return adData.getTitle() != null ? adData.getTitle() : adData.getDesc();
    }

    public String getIconUrl() {
        return adData.getIconUrl();
    }

    public List<String> getImageUrls() {
        // Builds a fresh list on each call and never returns null. It holds the multi-picture urls
        // when there are any, else the single image url. Example: multi [a, b] with image c gives
        // [a, b]; an empty multi list with image c gives [c]; both null gives [].
        List<String> urls = new ArrayList<>();
        if (adData.getMultiPicUrls() != null) {
            urls.addAll(adData.getMultiPicUrls());
        }
        if (urls.isEmpty() && adData.getAdImageUrl() != null) {
            urls.add(adData.getAdImageUrl());
        }
        return urls;
    }

    public View getVideoView() {
        return adData.getVideoView();
    }

    public String getAdLogoUrl() {
        return adData.getAdLogoUrl();
    }

    public Bitmap getAdLogoBitmap() {
        return adData.getAdLog();
    }

    /** No bundled logo image: the SDK's logo url or bitmap shows. */
    public int getAdLogoResId() {
        return 0;
    }

    public String getAdSource() {
        return adData.getSource();
    }

    public int getAdStyle() {
        return adData.getAdStyleType();
    }

    public boolean isAppDownload() {
        return adData.isNeedDownloadApp();
    }

    public int getDownStatus() {
        return adData.getDownloadStatus();
    }

    public int getDownProgress() {
        return adData.getDownloadProgress();
    }

    public String getAppName() {
        JJComplianceInfo info = adData.getComplianceInfo();
        // The compliance app name wins when present; with no compliance info, or no name in it,
        // the brand name is used.
        return info != null && info.getAppName() != null ? info.getAppName() : adData.getBrandName();
    }

    public String getAppPublisher() {
        JJComplianceInfo info = adData.getComplianceInfo();
        // This and the following compliance getters return null when the ad carries no compliance
        // info.
        return info == null ? null : info.getDeveloperName();
    }

    public String getAppVersion() {
        JJComplianceInfo info = adData.getComplianceInfo();
        return info == null ? null : info.getAppVersion();
    }

    public String getPrivacyUrl() {
        JJComplianceInfo info = adData.getComplianceInfo();
        return info == null ? null : info.getPrivacyUr();
    }

    public String getPermissionUrl() {
        JJComplianceInfo info = adData.getComplianceInfo();
        return info == null ? null : info.getPermissionUrl();
    }

    public String getFunctionUrl() {
        JJComplianceInfo info = adData.getComplianceInfo();
        return info == null ? null : info.getFunctionDescUrl();
    }

    /** A video ad without its own cover shows over a blurred copy of its image. */
    public boolean needBlurBackground() {
        // True whenever the SDK supplies a video view.
        return adData.getVideoView() != null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Stored only; this flag and the load time below are set by callers.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }
}
