/*
 * Holds one displayable news or ad item, combining stored fields, runtime-only state, and an
 * optional extra that carries source-specific data. Stored fields make a round trip through toJson
 * and fromJson with a plain Gson, which skips transient fields. As a result, the extra, listener,
 * report flags and temp data are dropped on the way out, and fromJson rebuilds only the extra of
 * dataSource 1 items, from extraJson. copyObject uses that round trip and then shares the channel
 * bean and extra with the original. Several getters fall back to the extra or to a fixed value
 * when a field or the extra is missing.
 */
package com.smart.system.infostream.entity;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * One news item of a list, built from the server's item (dataSource 1) or from the Baidu content SDK
 * (dataSource 2). Stored as JSON in the list caches, so the fields keep their names.
 */
public class InfoStreamNewsBean extends NewsCardItem2 implements IBaseNews, AdItem, java.io.Serializable {

    /** Told when an app-download ad changes state. */
    public interface OnNewsStatusListener {
        void onAppDownloadStatusChanged(@NonNull InfoStreamNewsBean newsBean, @Nullable String apkPath,
                                        AppDownStatus status, int metaValue);
    }

    private static final Gson GSON = new Gson();

    @Expose public int dataSource;
    @Expose public String id;
    @Expose public String title;
    @Expose public String summary;
    @Expose public String label;
    @Expose public String author;
    @Expose public String authorIconUrl;
    @Expose public String clickUrl;
    @Expose public String deepLink;
    /**
     * -1 unless set or present in the stored JSON.
     */
    @Expose public int itemViewType = -1;
    @Expose public List<String> tagList;
    @Expose public List<String> imageUrls;
    @Expose public String videoUrl;
    @Expose public long vDuration;
    @Expose public String vThumbUrl;
    @Expose public int vDirectPlay;
    @Expose public int playCounts;
    @Expose public String adText;
    @Expose public String adLogoUrl;
    @Expose public int newsAdType;
    @Expose public int cpHint;
    @Expose public String cpKey;
    @Expose public String cpChannelId;
    @Expose public String appName;
    @Expose public String appVersion;
    @Expose public String appPackageName;
    @Expose public String appPublisher;
    @Expose public String appPrivacyUrl;
    @Expose public String appPermissionUrl;
    @Expose public String appFunctionUrl;
    @Expose public long appSize;
    @Expose public String appDownloadUrl;
    @Expose public List<String> exposureMonitorList;
    @Expose public List<String> clickMonitorList;
    @Expose public List<String> reportUrlsVEnd;
    @Expose public List<String> appDownloadStart;
    @Expose public List<String> appDownloadSuccess;
    @Expose public List<String> appInstallStart;
    @Expose public List<String> appInstallSuccess;
    @Expose public List<String> monitorUrlsVideoStart;
    @Expose public List<String> monitorUrlsDetailStayDur;
    @Expose public Map<String, String> monitorReqHeaders;
    @Expose public List<String> relatedWords;
    @Expose public String quote;
    @Expose public String hexLabel;
    @Expose public String customIntent;
    @Expose public int customLog;
    @Expose public Integer destination;
    @Expose public boolean replaceExposedEnabled;
    @Expose public String cpNewsId;
    @Expose public String cpNewsChannelId;
    /**
     * The API extra in serialized form; fromJson turns it back into extra only when dataSource is
     * 1.
     */
    @Expose public String extraJson;
    @Expose public long createTime;
    @Expose public long newsUpdateTime;

    /**
     * -1 means no cp id; setCpId maps a null argument to the same -1.
     */
    @Expose private int cpId = -1;
    @Expose private String cpSrc;
    @Expose private int newsType;
    @Expose private String positionId;
    @Expose private String channelId;
    /**
     * favStatus and read are not transient, so they are written into the cache JSON and survive a
     * reload, unlike fromCache and the other transient state below.
     */
    @Expose private boolean favStatus;
    @Expose private boolean read;

    /**
     * Transient, so it is null after fromJson except for dataSource 1 items that carry extraJson.
     */
    public transient InfoNewsExtra extra;
    private transient boolean fromCache;
    private transient int useScene;
    private transient String repeatedExpUnReplaceReason;
    private transient ExpNewsBean expNewsBean;
    private transient CiphertextBean ciphertextBean;
    private transient boolean hasPlayTitleVoice;
    private transient boolean playingVideo;
    private transient com.smart.system.infostream.macroreplace.NewsMonitorAnalysisBean newsMonitorAnalysisBean;
    /**
     * Transient, so both report flags start false again in any bean made by fromJson or
     * copyObject.
     */
    private transient boolean hasReportVStart;
    private transient boolean hasReportVEnd;
    private transient TempData tempData;
    private transient OnNewsStatusListener onNewsStatusListener;

    /** Reads a bean written by {@link #toJson()}; null when the text is not one. */
    @Nullable
    public static InfoStreamNewsBean fromJson(String json) {
        // A null or empty text returns null before Gson is called.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            InfoStreamNewsBean bean = GSON.fromJson(json, InfoStreamNewsBean.class);
            // Only API items (dataSource 1) with stored extraJson get an extra back; all others
            // keep extra null.
            if (bean != null && bean.extraJson != null && bean.dataSource == 1) {
                bean.extra = GSON.fromJson(bean.extraJson, InfoNewsApiExtra.class);
                // Links the extra back to this bean. If extraJson is the literal null, Gson
                // returns null and this call throws, which the catch turns into a null result for
                // the whole bean.
                bean.extra.setNewsBean(bean);
            }
            return bean;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String toJson() {
        // Writes extraJson but not extra, so the extra survives a cache round trip only if
        // extraJson is kept current.
        return GSON.toJson(this);
    }

    public InfoStreamNewsBean copyObject() {
        // The round trip gives the copy new list instances and resets every transient state to its
        // default. This line depends on fromJson returning a bean; if it returns null, the next
        // line throws.
        InfoStreamNewsBean copy = fromJson(toJson());
        copy.setChannelBean(getChannelBean());
        // Replaces the re-parsed extra with the original instance, so the original and the copy
        // share one extra and see the same download status.
        copy.extra = extra;
        return copy;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public CharSequence getTitleCharSequence() {
        return title;
    }

    @Override
    public CharSequence getSummaryCharSequence() {
        return summary;
    }

    public String getAuthor() {
        return author;
    }

    @Override
    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    @Override
    public List<String> getImageUrls() {
        return imageUrls;
    }

    @Override
    public int getItemViewType() {
        return itemViewType;
    }

    @Override
    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    @Override
    public int getNewsAdType() {
        return newsAdType;
    }

    /** newsAdType 1 is an ad, 2 an app-download ad. */
    @Override
    public boolean isAd() {
        // Any nonzero value counts as an ad, not only 1 and 2; only the value 2 makes
        // isAppDownload true.
        return newsAdType != 0;
    }

    @Override
    public boolean isAppDownload() {
        return newsAdType == 2;
    }

    public int getDataSource() {
        return dataSource;
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    @Override
    public int getCpId() {
        return cpId;
    }

    public void setCpId(Integer cpId) {
        // A null argument is stored as -1, matching the field's default.
        this.cpId = cpId == null ? -1 : cpId;
    }

    @Override
    public String getCpKey() {
        return cpKey;
    }

    public void setCpKey(String cpKey) {
        this.cpKey = cpKey;
    }

    @Override
    public String getCpSrc() {
        return cpSrc;
    }

    public void setCpSrc(String cpSrc) {
        this.cpSrc = cpSrc;
    }

    @Override
    public String getCpChannelId() {
        return cpChannelId;
    }

    public void setCpChannelId(String cpChannelId) {
        this.cpChannelId = cpChannelId;
    }

    public String getCpNewsId() {
        return cpNewsId;
    }

    public String getCpNewsChannelId() {
        return cpNewsChannelId;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String getRealVideoUrl() {
        return videoUrl;
    }

    @Override
    public String getVThumbUrl() {
        return vThumbUrl;
    }

    public void setVThumbUrl(String vThumbUrl) {
        this.vThumbUrl = vThumbUrl;
    }

    @Override
    public long getvDuration() {
        return vDuration;
    }

    public long getVDuration() {
        return vDuration;
    }

    public void setvDuration(long vDuration) {
        this.vDuration = vDuration;
    }

    public int getPlayCounts() {
        return playCounts;
    }

    public void setPlayCounts(int playCounts) {
        this.playCounts = playCounts;
    }

    /** The API extra's video orientation (1 landscape, 2 portrait), or null where the source gives none. */
    @Nullable
    @Override
    public Integer getVideoOrientation() {
        // Returns null when there is no extra or the extra is not an InfoNewsApiExtra.
        return extra instanceof InfoNewsApiExtra ? ((InfoNewsApiExtra) extra).getVideoOrientation() : null;
    }

    @Override
    public boolean isPortraitVideo() {
        Integer orientation = getVideoOrientation();
        // The null check comes before the comparison, because comparing a null Integer with an int
        // would throw while unboxing.
        return orientation != null && orientation == InfoNewsApiExtra.ORIENTATION_PORTRAIT;
    }

    @Override
    public List<String> getRelatedWords() {
        return relatedWords;
    }

    public String getQuote() {
        return quote;
    }

    public String getHexLabel() {
        return hexLabel;
    }

    /** The landing intent: the bean's own, else the one the server item gave (kept in its api extra). */
    public String getCustomIntent() {
        // Only a null own value falls back to the extra; an empty string is returned as is.
        if (customIntent == null && extra instanceof InfoNewsApiExtra) {
            return ((InfoNewsApiExtra) extra).getCustomIntent();
        }
        return customIntent;
    }

    public int getCustomLog() {
        return customLog;
    }

    /**
     * 0 when the item names no destination.
     */
    public int getDestination() {
        // A null destination, whether from a missing key or never set, reads as 0.
        return destination != null ? destination : 0;
    }

    public Map<String, String> getMonitorReqHeaders() {
        return monitorReqHeaders;
    }

    /** The exposure and click monitor URLs with their send status (made on first use, kept in memory only). */
    public com.smart.system.infostream.macroreplace.NewsMonitorAnalysisBean getNewsMonitorAnalysisBean() {
        // Built once from the list references present at the first call; assigning new lists later
        // does not rebuild it. Being transient, it starts over after a reload or copy.
        if (newsMonitorAnalysisBean == null) {
            newsMonitorAnalysisBean = new com.smart.system.infostream.macroreplace.NewsMonitorAnalysisBean(
                    exposureMonitorList, clickMonitorList);
        }
        return newsMonitorAnalysisBean;
    }

    public List<String> getMonitorUrlsVideoStart() {
        return monitorUrlsVideoStart;
    }

    public List<String> getMonitorUrlsDetailStayDur() {
        return monitorUrlsDetailStayDur;
    }

    public List<String> getReportUrlsVEnd() {
        return reportUrlsVEnd;
    }

    public boolean hasReportVStart() {
        return hasReportVStart;
    }

    public void setHasReportVStart(boolean hasReportVStart) {
        this.hasReportVStart = hasReportVStart;
    }

    public boolean hasReportVEnd() {
        return hasReportVEnd;
    }

    public void setHasReportVEnd(boolean hasReportVEnd) {
        this.hasReportVEnd = hasReportVEnd;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setNewsUpdateTime(long newsUpdateTime) {
        this.newsUpdateTime = newsUpdateTime;
    }

    public void setFavStatus(boolean favStatus) {
        this.favStatus = favStatus;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public int getUseScene() {
        return useScene;
    }

    public void setUseScene(int useScene) {
        this.useScene = useScene;
    }

    public String getRepeatedExpUnReplaceReason() {
        return repeatedExpUnReplaceReason;
    }

    public void setRepeatedExpUnReplaceReason(String repeatedExpUnReplaceReason) {
        this.repeatedExpUnReplaceReason = repeatedExpUnReplaceReason;
    }

    public ExpNewsBean getExpNewsBean() {
        return expNewsBean;
    }

    public void setExpNewsBean(ExpNewsBean expNewsBean) {
        this.expNewsBean = expNewsBean;
    }

    public boolean isReplaceExposedEnabled() {
        return replaceExposedEnabled;
    }

    public CiphertextBean getCiphertextBean() {
        return ciphertextBean;
    }

    public void setCiphertextBean(CiphertextBean ciphertextBean) {
        this.ciphertextBean = ciphertextBean;
    }

    public InfoNewsExtra getNewsExtra() {
        return extra;
    }

    @Override
    public String getAdKeyBefore() {
        return extra instanceof InfoNewsApiExtra ? ((InfoNewsApiExtra) extra).getAdKeyBefore() : null;
    }

    @Override
    public String getAdKeyAfter() {
        return extra instanceof InfoNewsApiExtra ? ((InfoNewsApiExtra) extra).getAdKeyAfter() : null;
    }

    @Nullable
    public List<InfoStreamNewsBean> getChildNewsList() {
        return extra instanceof InfoNewsApiExtra ? ((InfoNewsApiExtra) extra).getChildNewsList() : null;
    }

    public int getAppDownProgress() {
        // Without an extra, progress reads 0 and the status reads Normal.
        return extra == null ? 0 : extra.getAppDownProgress();
    }

    public AppDownStatus getAppDownStatus() {
        return extra == null ? AppDownStatus.Normal : extra.getAppDownStatus();
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    /** Baidu mixing of image-text (1) or video (2) items; the API source mixes none. */
    public int getBaiduMixedType() {
        // Always 0 in this class.
        return 0;
    }

    public boolean isMixedRealTimeReq() {
        // Always false in this class.
        return false;
    }

    @Override
    public TempData getTempData() {
        // Created on first use, so putExtraTemp never meets a missing TempData; being transient,
        // it is empty after a reload or copy.
        if (tempData == null) {
            tempData = new TempData();
        }
        return tempData;
    }

    @Override
    public void putExtraTemp(String key, Object value) {
        getTempData().getData().put(key, value);
    }

    @Override
    public boolean isRead() {
        return read;
    }

    @Override
    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public boolean isHasPlayTitleVoice() {
        return hasPlayTitleVoice;
    }

    @Override
    public void setHasPlayTitleVoice(boolean hasPlayTitleVoice) {
        this.hasPlayTitleVoice = hasPlayTitleVoice;
    }

    public void setPlayingVideo(boolean playingVideo) {
        this.playingVideo = playingVideo;
    }

    @Override
    public void setOnNewsStatusListener(@Nullable OnNewsStatusListener listener) {
        // The listener is kept here and forwarded to the current extra only. An extra assigned
        // after this call does not receive it, so set the extra first and then the listener.
        this.onNewsStatusListener = listener;
        if (extra != null) {
            extra.setOnNewsStatusListener(listener);
        }
    }

    @Override
    public void notifyCpNewsImpression(View view) {
        // Does nothing when there is no extra.
        if (extra != null) {
            extra.recordImpression(view);
        }
    }

    @Override
    public String getAppPrivacyUrl() {
        return appPrivacyUrl;
    }

    @Override
    public String getAppPermissionUrl() {
        return appPermissionUrl;
    }

    @Override
    public String getAppFunctionUrl() {
        return appFunctionUrl;
    }

    @Override
    public String toString() {
        // Prints only id, title and itemViewType.
        return "InfoStreamNewsBean{id=" + id + ", title=" + title + ", viewType=" + itemViewType + '}';
    }
}
