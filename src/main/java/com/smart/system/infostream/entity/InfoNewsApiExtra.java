/*
 * Carries a server-sourced news item's extra fields beyond the shared list bean, tagged with data
 * source 1 through the parent constructor. Most members are setters the parser calls, plus getters
 * for share, ad-key, display, feedback and child-news data. The parent's download and impression
 * hooks are overridden with fixed answers: no impression call, progress 0, status Normal, and a
 * listener that is not kept.
 */
package com.smart.system.infostream.entity;

import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The server item's fields that the list bean does not hold (dataSource 1).
 */
public class InfoNewsApiExtra extends InfoNewsExtra {
    /**
     * Values of videoType: 1 means landscape and 2 means portrait.
     */
    public static final int ORIENTATION_LANDSCAPE = 1;
    public static final int ORIENTATION_PORTRAIT = 2;

    @Expose private int adType;
    @Expose private int apiType;
    @Expose private String customIntent;
    @Expose private int videoWidth;
    @Expose private int videoHeight;
    @Expose private String shareUrl;
    @Expose private String shareTitle;
    @Expose private String shareSummary;
    @Expose private String shareImageUrl;
    @Expose private int likeCount;
    @Expose private int collectCount;
    @Expose private int commentCount;
    @Expose private int nodeType;
    @Expose private String category;
    @Expose private String source;
    @Expose private String templateId;
    @Expose private int videoConfigType;
    @Expose private List<String> videoBarrageList;
    @Expose private int videoTimeGap;
    /**
     * Boxed so that a missing value stays null rather than becoming 0.
     */
    @Expose private Integer videoType;
    @Expose private List<String> clickTracking;
    @Expose private String titleKey;
    /**
     * -1 when the server sends no display value.
     */
    @Expose private int display = -1;
    @Expose private String adKeyBefore;
    @Expose private String adKeyAfter;
    @Expose private List<FeedbackOptionBean> feedbackOptions;
    @Expose private List<InfoStreamNewsBean> childNewsList;

    public InfoNewsApiExtra() {
        // Passes data source 1 to the parent.
        super(1);
    }

    @Override
    public void recordImpression(View view) {
    }

    /**
     * Fixed answers whatever the item: progress 0 here and status Normal below.
     */
    @Override
    public int getAppDownProgress() {
        return 0;
    }

    @Override
    public AppDownStatus getAppDownStatus() {
        return AppDownStatus.Normal;
    }

    /**
     * The listener is not stored, so no status callbacks reach it.
     */
    @Override
    public void setOnNewsStatusListener(InfoStreamNewsBean.OnNewsStatusListener listener) {
    }

    /** A long video (type 1) plays landscape, a short one (type 2) portrait. */
    @Nullable
    public Integer getVideoOrientation() {
        // Returned as is, so the value can be compared with ORIENTATION_LANDSCAPE and
        // ORIENTATION_PORTRAIT directly; null when videoType was never set.
        return videoType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setApiType(int apiType) {
        this.apiType = apiType;
    }

    public String getCustomIntent() {
        return customIntent;
    }

    public void setCustomIntent(String customIntent) {
        this.customIntent = customIntent;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareSummary(String shareSummary) {
        this.shareSummary = shareSummary;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setVideoConfigType(int videoConfigType) {
        this.videoConfigType = videoConfigType;
    }

    public void setVideoBarrageList(List<String> videoBarrageList) {
        this.videoBarrageList = videoBarrageList;
    }

    public void setVideoTimeGap(int videoTimeGap) {
        this.videoTimeGap = videoTimeGap;
    }

    public void setVideoType(Integer videoType) {
        this.videoType = videoType;
    }

    public void setClickTracking(List<String> clickTracking) {
        this.clickTracking = clickTracking;
    }

    public void setTitleKey(String titleKey) {
        this.titleKey = titleKey;
    }

    public int getDisplay() {
        return display;
    }

    /**
     * The server's adKeyBefore and adKeyAfter names, null when the server does not send them.
     */
    public String getAdKeyBefore() {
        return adKeyBefore;
    }

    public String getAdKeyAfter() {
        return adKeyAfter;
    }

    public void setAdKeyBefore(String adKeyBefore) {
        this.adKeyBefore = adKeyBefore;
    }

    public void setAdKeyAfter(String adKeyAfter) {
        this.adKeyAfter = adKeyAfter;
    }

    public List<FeedbackOptionBean> getFeedbackOptions() {
        return feedbackOptions;
    }

    /**
     * Nested news items of the same bean type, null until set or parsed.
     */
    public List<InfoStreamNewsBean> getChildNewsList() {
        return childNewsList;
    }

    public void setChildNewsList(List<InfoStreamNewsBean> childNewsList) {
        this.childNewsList = childNewsList;
    }
}
