/*
 * Holds one ad slot in a news-style list. It keeps the position id and keyword the slot was
 * created with, metadata the loader fills in (ad id, type, width, source, status, channel, scene),
 * and transient runtime state: the rendered view, the native ad, and two small state holders for
 * draw-pager and detail-page loading. Its fixed item view type lets an adapter tell slots apart
 * from news items. The position id is exposed under several getter names that all return the same
 * field.
 */
package com.smart.system.infostream.entity;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * An ad slot of a list (news list, detail page, search detail, draw pager, weather): the ad position
 * it asks the ad SDK for and the ad shown in it once loaded.
 */
public class AdData extends NewsCardItem2 {
    /** Item view type of an ad slot. */
    public static final int VIEW_TYPE = 1000;

    /**
     * Read by getPositionId and by its aliases getPosId, getPlacementId, getSlotId and
     * getSourceId, so setting it changes what all five return.
     */
    private String positionId;
    private String keyword;
    private int style;
    private String adId;
    private int adType;
    private int adStyle;
    private int adViewType;
    private int adWidth;
    private int sourceType;
    private int status;
    private String channelId;
    private String scene;
    /**
     * The view and load-state fields are transient, so both Java serialization and Gson's default
     * exclusion skip them.
     */
    private transient View adView;
    /**
     * A new state holder is created for each slot, so getAdParam and getAdState are non-null
     * unless the setters replace them with null.
     */
    private transient AdParam adParam = new AdParam();
    private transient AdLoadState adState = new AdLoadState();
    @Nullable
    private transient NativeAdData nativeAd;

    /** The native ad filled into this slot (null while none is). */
    @Nullable
    public NativeAdData getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(@Nullable NativeAdData nativeAd) {
        this.nativeAd = nativeAd;
    }

    /** Load state of a draw-pager ad. */
    public static class AdParam {
        private boolean loaded;
        private boolean shown;

        public boolean isLoaded() {
            return loaded;
        }

        public void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }

        public boolean isShown() {
            return shown;
        }

        public void setShown(boolean shown) {
            this.shown = shown;
        }
    }

    /** Load state of a detail-page ad. */
    public static class AdLoadState {
        private boolean pending = true;
        private boolean finished;
        private boolean refreshable;
        private int position;

        /**
         * pending starts true and has no setter, so this equals !finished. A new state is pending;
         * after setFinished(true) it is not, and setFinished(false) makes it pending again.
         */
        public boolean isPending() {
            return pending && !finished;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        public boolean isRefreshable() {
            return refreshable;
        }

        public void setRefreshable(boolean refreshable) {
            this.refreshable = refreshable;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public AdData() {
    }

    /** A slot for the ad position {@code positionId}, shown in the given style, e.g. under a title. */
    public AdData(String keyword, String positionId, int style) {
        this.keyword = keyword;
        this.positionId = positionId;
        this.style = style;
    }

    @Override
    public int getItemViewType() {
        return VIEW_TYPE;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getPosId() {
        return positionId;
    }

    public String getPlacementId() {
        return positionId;
    }

    public String getSlotId() {
        return positionId;
    }

    public String getSourceId() {
        return positionId;
    }

    /**
     * Joins position and keyword: positionId "p1" and keyword "news" give "p1_news". A null
     * keyword gives "p1_null", so slots without a keyword still get one distinct key per position.
     */
    public String getCacheKey() {
        return positionId + "_" + keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getStyle() {
        return style;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public int getAdViewType() {
        return adViewType;
    }

    public void setAdViewType(int adViewType) {
        this.adViewType = adViewType;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    /**
     * Alias of setAdWidth; both write adWidth.
     */
    public void setWidth(int width) {
        this.adWidth = width;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Returns the channel bean inherited from the parent class, not a lookup by channelId, so the
     * two can disagree.
     */
    public ChannelBean getChannel() {
        return getChannelBean();
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public AdParam getAdParam() {
        return adParam;
    }

    public void setAdParam(AdParam adParam) {
        this.adParam = adParam;
    }

    public AdLoadState getAdState() {
        return adState;
    }

    public void setAdState(AdLoadState adState) {
        this.adState = adState;
    }

    @Override
    public String toString() {
        // listIndex comes from the parent class.
        return "AdData{positionId=" + positionId + ", adId=" + adId + ", listIndex=" + getListIndex() + '}';
    }
}
