/*
 * Holds the feed settings parsed from the server's config response, where each field initializer
 * is the fallback used when the response omits that key. Gson builds parsed instances through the
 * no-argument constructor, which passes false, so a parsed config never reports itself as default.
 * Only a caller of the boolean constructor with true gets the built-in config. Several getters are
 * aliases that read the same field. Two of the nested settings objects are created on first read
 * and kept, so their getters never return null, while every other object-valued setting stays null
 * when absent.
 */
package com.smart.system.infostream.entity;

import com.google.gson.annotations.Expose;

import com.smart.system.infostream.data.config.FullscreenVideoConfigBean;

import java.util.List;

import config.DrawVideoConfig;
import java.util.Map;

/**
 * The news-feed config of config.do ("data"). The JSON keys are the field names; a key the server
 * leaves out keeps the built-in default given here.
 */
public class InfoStreamConfigBean {
    /** True for the built-in config used until the server's config arrives. */
    private transient boolean isDefault;
    /**
     * The server's review switch (InfoStreamManager.isEnabledByConfig): while on, the app loads no
     * ads, asks no location and shows no solvolix reminder. Off unless the server turns it on.
     */
    @Expose private boolean enabled = false;
    /**
     * Defaults to true, unlike enabled, so a response without this key reads as true.
     */
    @Expose private boolean infoStreamEnabled = true;
    /**
     * The two audit flags are separate keys read independently; nothing in this class combines
     * them.
     */
    @Expose private boolean appMarketAuditMode = false;
    @Expose private boolean auditMode = false;
    @Expose private boolean searchBoxEnabled = true;
    @Expose private boolean drawWidgetEnabled = false;
    @Expose private boolean drawLoadMoreEnabled = false;
    @Expose private boolean preloadFeedAdEnabled = false;
    @Expose private boolean titleTipEnabled = false;
    @Expose private boolean refreshTextBottomAd = false;
    @Expose private boolean reportVideoPlayerError = false;
    @Expose private boolean autoPlayVideo = false;
    /**
     * Returned by both getMaxAutoPlayCount and getMaxAutoplayCount, so both follow the same server
     * value.
     */
    @Expose private int maxAutoPlayCount = 3;
    @Expose private boolean videoPreCacheEnabled = false;
    @Expose private boolean videoCardStyle = false;
    @Expose private boolean videoStickyOnTop = false;
    @Expose private boolean stickyOnTopEnabled = false;
    @Expose private boolean swipeToggleFullScreenEnabled = false;
    @Expose private boolean baiduNewsNativeOpen = false;
    @Expose private boolean baiduDetailEnabled = false;
    /**
     * Returned by both getRequestConfigInterval and getRequestInterval. Its default of 3600000 is
     * 1/24 of the validPeriod default of 86400000.
     */
    @Expose private long requestConfigInterval = 3600000L;
    /**
     * refreshNumber and pageSize both default to 10 but are separate keys, so the server can set
     * them apart.
     */
    @Expose private int refreshNumber = 10;
    @Expose private int pageSize = 10;
    @Expose private int remainNumberLoad = 3;
    /**
     * Read by both count() and getNeedRefreshCount(), which return this same field.
     */
    @Expose private int needRefreshCount = 0;
    @Expose private boolean clickDownloadEnabled = false;
    /**
     * Stays null until the key arrives or getFullscreenVideoConfig fills it, so read it only
     * through that getter.
     */
    @Expose private FullscreenVideoConfigBean fullscreenVideoConfig;
    @Expose private DrawVideoConfig drawWidgetSetting;
    @Expose private int cpuPageSize = 10;
    /**
     * Defaults to 0, so without the key the share of ad-carrying content pages is zero.
     */
    @Expose private int cpuAdPercent = 0;
    @Expose private boolean clickReportEnabled = true;
    @Expose private boolean refreshCountHint = true;
    /**
     * The total default of 10000 is twice the single-request default of 5000 below.
     */
    @Expose private long newsRequestTotalTimeout = 10000L;
    @Expose private long newsRequestSingleTimeout = 5000L;
    @Expose private long newsWidgetContentTimeout = 1800000L;
    @Expose private long validPeriod = 86400000L;
    @Expose private long titleAdStartDelay = 0L;
    /**
     * baiduAdPercent and bdAdPercentage are distinct keys with their own fields; setting one on
     * the server leaves the other at 0.
     */
    @Expose private int baiduAdPercent = 0;
    @Expose private int bdAdPercentage = 0;
    @Expose private int customDetailPercent = 0;
    @Expose private int cardStyle = 0;
    @Expose private int newsCardStyle = 0;
    @Expose private int detailCardStyle = 0;
    @Expose private int detailExpandTxtMarginBottom = 0;
    /**
     * Boxed so a missing key stays null and can be told apart from 0; a caller that unboxes
     * without a null check gets a NullPointerException.
     */
    @Expose private Float expandTextRatio;
    @Expose private Integer expandTextHeight;
    @Expose private int relatedTextMaxLines = 2;
    /**
     * Boxed like expandTextHeight, so it is null when the key is absent.
     */
    @Expose private Integer topTxtBottomImgWords;
    @Expose private String webParseJsFunction;
    @Expose private String from;
    @Expose private String cp;
    /**
     * The collections and nested beans from here down have no initializer, so they are null when
     * the key is missing and their getters return that null as is.
     */
    @Expose private List<Long> contentPosIds;
    @Expose private Map<String, String> keyToAdId;
    @Expose private Map<String, String> configMap;
    @Expose private List<String> detailPageAdIds;
    @Expose private List<FeedbackOptionBean> feedbackOptions;
    @Expose private FilterBean filter;
    @Expose private HistoryListAd historyListAd;
    @Expose private BaiduNewsConfigBean baiduNewsConfig;

    /**
     * Gson calls this constructor for parsed configs, so the initializers run and isDefault is
     * false; being transient, isDefault is never read from the JSON.
     */
    public InfoStreamConfigBean() {
        this(false);
    }

    /**
     * Pass true only for the built-in fallback config; isDefault() and isDefaultConfig() both
     * report this value.
     */
    public InfoStreamConfigBean(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Same field as isDefault().
     */
    public boolean isDefaultConfig() {
        return isDefault;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isInfoStreamEnabled() {
        return infoStreamEnabled;
    }

    public boolean isAppMarketAuditMode() {
        return appMarketAuditMode;
    }

    public boolean isAuditMode() {
        return auditMode;
    }

    public boolean isSearchBoxEnabled() {
        return searchBoxEnabled;
    }

    public boolean isDrawWidgetEnabled() {
        return drawWidgetEnabled;
    }

    public boolean isDrawLoadMoreEnabled() {
        return drawLoadMoreEnabled;
    }

    public boolean isPreloadFeedAdEnabled() {
        return preloadFeedAdEnabled;
    }

    public boolean isTitleTipEnabled() {
        return titleTipEnabled;
    }

    public boolean isRefreshTextBottomAd() {
        return refreshTextBottomAd;
    }

    public boolean isReportVideoPlayerError() {
        return reportVideoPlayerError;
    }

    public boolean isAutoPlayVideo() {
        return autoPlayVideo;
    }

    /**
     * isAutoPlayVideo, isAutoPlayVideoEnabled and isAutoPlayEnable all return autoPlayVideo.
     */
    public boolean isAutoPlayVideoEnabled() {
        return autoPlayVideo;
    }

    public boolean isAutoPlayEnable() {
        return autoPlayVideo;
    }

    public int getMaxAutoPlayCount() {
        return maxAutoPlayCount;
    }

    /**
     * Same field as getMaxAutoPlayCount.
     */
    public int getMaxAutoplayCount() {
        return maxAutoPlayCount;
    }

    public boolean isVideoPreCacheEnabled() {
        return videoPreCacheEnabled;
    }

    public boolean isVideoCardStyle() {
        return videoCardStyle;
    }

    public boolean isVideoStickyOnTop() {
        return videoStickyOnTop;
    }

    public boolean isStickyOnTopEnabled() {
        return stickyOnTopEnabled;
    }

    public boolean isSwipeToggleFullScreenEnabled() {
        return swipeToggleFullScreenEnabled;
    }

    public boolean isBaiduNewsNativeOpen() {
        return baiduNewsNativeOpen;
    }

    public boolean isBaiduDetailEnabled() {
        return baiduDetailEnabled;
    }

    public long getRequestConfigInterval() {
        return requestConfigInterval;
    }

    /**
     * Same field as getRequestConfigInterval.
     */
    public long getRequestInterval() {
        return requestConfigInterval;
    }

    public int getRefreshNumber() {
        return refreshNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    /** Page size of the Baidu content lists. */
    public int getCpuPageSize() {
        return cpuPageSize;
    }

    /** Share (0..100) of Baidu content pages that carry ads. */
    public int getCpuAdPercent() {
        return cpuAdPercent;
    }

    /** List clicks are reported to the news server. */
    public boolean isClickReportEnabled() {
        return clickReportEnabled;
    }

    /** A refresh tells how many items it brought ("为你推荐N条"). */
    public boolean isRefreshCountHint() {
        return refreshCountHint;
    }

    /** Items a refresh must bring at least, else it counts as no new data. */
    public int getNeedRefreshCount() {
        return needRefreshCount;
    }

    /** Never null: without the key no full-screen video ads are shown. */
    public FullscreenVideoConfigBean getFullscreenVideoConfig() {
        // The created instance is stored in the field, so later calls return that same object and
        // changes made to it stay in this config.
        if (fullscreenVideoConfig == null) {
            fullscreenVideoConfig = new FullscreenVideoConfigBean();
        }
        return fullscreenVideoConfig;
    }

    /** Never null: without the key the draw video pages use their default rules. */
    public DrawVideoConfig getDrawWidgetSetting() {
        // Lazily created and stored like the full-screen config, so every caller shares one
        // instance.
        if (drawWidgetSetting == null) {
            drawWidgetSetting = new DrawVideoConfig();
        }
        return drawWidgetSetting;
    }

    /**
     * Same value as getNeedRefreshCount().
     */
    public int count() {
        return needRefreshCount;
    }

    /** A tap on an app-download card starts the download (no confirmation). */
    public boolean isClickDownloadEnabled() {
        return clickDownloadEnabled;
    }

    public int getRemainNumberLoad() {
        return remainNumberLoad;
    }

    public long getNewsRequestTotalTimeout() {
        return newsRequestTotalTimeout;
    }

    public long getNewsRequestSingleTimeout() {
        return newsRequestSingleTimeout;
    }

    public long getNewsWidgetContentTimeout() {
        return newsWidgetContentTimeout;
    }

    public long getValidPeriod() {
        return validPeriod;
    }

    public long getTitleAdStartDelay() {
        return titleAdStartDelay;
    }

    public int getBaiduAdPercent() {
        return baiduAdPercent;
    }

    public int getBdAdPercentage() {
        return bdAdPercentage;
    }

    public int getCustomDetailPercent() {
        return customDetailPercent;
    }

    public int getCardStyle() {
        return cardStyle;
    }

    public int getNewsCardStyle() {
        return newsCardStyle;
    }

    public int getDetailCardStyle() {
        return detailCardStyle;
    }

    public int getDetailExpandTxtMarginBottom() {
        return detailExpandTxtMarginBottom;
    }

    public Float getExpandTextRatio() {
        return expandTextRatio;
    }

    public Integer getExpandTextHeight() {
        return expandTextHeight;
    }

    public int getRelatedTextMaxLines() {
        return relatedTextMaxLines;
    }

    public Integer getTopTxtBottomImgWords() {
        return topTxtBottomImgWords;
    }

    public String getWebParseJsFunction() {
        return webParseJsFunction;
    }

    public String getFrom() {
        return from;
    }

    public String getCp() {
        return cp;
    }

    public List<Long> getContentPosIds() {
        return contentPosIds;
    }

    public Map<String, String> getKeyToAdId() {
        return keyToAdId;
    }

    public Map<String, String> getConfigMap() {
        return configMap;
    }

    public List<String> getDetailPageAdIds() {
        return detailPageAdIds;
    }

    public List<FeedbackOptionBean> getFeedbackOptions() {
        return feedbackOptions;
    }

    /**
     * The JSON key is the field name "filter", even though the getter is named getFilterBean.
     */
    public FilterBean getFilterBean() {
        return filter;
    }

    public HistoryListAd getHistoryListAd() {
        return historyListAd;
    }

    public BaiduNewsConfigBean getBaiduNewsConfig() {
        return baiduNewsConfig;
    }

    /** Titles hidden from the lists: those that contain or start with one of the words. */
    public static class FilterBean {
        /**
         * Either list is null when its key is absent, so callers must check both before matching
         * titles.
         */
        @Expose private List<String> contains;
        @Expose private List<String> startsWith;

        public List<String> getContains() {
            return contains;
        }

        public List<String> getStartsWith() {
            return startsWith;
        }
    }

    /** The ad slots of the history list. */
    public static class HistoryListAd {
        @Expose private String adId;
        /**
         * Null when the key is absent; the positions are returned in the order the server sent
         * them.
         */
        @Expose private List<Integer> positions;

        public String getAdId() {
            return adId;
        }

        public List<Integer> getPositions() {
            return positions;
        }
    }

    /** Ads of the Baidu news detail page. */
    public static class BaiduNewsConfigBean {
        @Expose private String bottomAdId;
        @Expose private String middleAdId;
        @Expose private String listAdId;
        @Expose private List<Integer> listAdPos;
        @Expose private String floatAdId;
        @Expose private String floatBannerAdId;
        /**
         * The primitive fields from here down read as 0 or false when their keys are missing.
         */
        @Expose private int floatAdType;
        @Expose private long floatAdDelay;
        @Expose private int size;
        @Expose private boolean adAutoHideShow;

        public String getBottomAdId() {
            return bottomAdId;
        }

        public String getMiddleAdId() {
            return middleAdId;
        }

        public String getListAdId() {
            return listAdId;
        }

        public List<Integer> getListAdPos() {
            return listAdPos;
        }

        public String getFloatAdId() {
            return floatAdId;
        }

        public String getFloatBannerAdId() {
            return floatBannerAdId;
        }

        public int getFloatAdType() {
            return floatAdType;
        }

        public long getFloatAdDelay() {
            return floatAdDelay;
        }

        public int getSize() {
            return size;
        }

        public boolean isAdAutoHideShow() {
            return adAutoHideShow;
        }
    }

    @Override
    public String toString() {
        // Prints only isDefault, enabled and refreshNumber; every other setting is left out of
        // logs.
        return "InfoStreamConfigBean{isDefault=" + isDefault + ", enabled=" + enabled + ", refreshNumber=" + refreshNumber + '}';
    }
}
