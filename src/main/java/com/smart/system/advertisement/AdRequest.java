/*
 * Holds everything about one ad-source request in a single object: the source config, the caller's
 * scene, page and position, and the caller's listener. Public mutable fields let loaders fill in
 * timings, cache comparisons and price notes for the stats. Many getters and setters are aliases
 * over the same few fields, so each reads or writes one shared value; for the listener, whichever
 * setter ran last wins. Typed listener getters return null rather than throwing when the stored
 * listener is of another kind. The builder stamps requestTime when build is called.
 */
package com.smart.system.advertisement;

import com.smart.system.advertisement.config.AdConfigData;

import java.util.ArrayList;
import java.util.List;

/**
 * One request of one ad source: the source's config, the caller's scene and position, the listener the
 * result goes to, and the timings, cache and price facts that the stats report with the shown ad.
 * Built with {@link AdRequestBuilder} (or {@link Builder}).
 */
public class AdRequest {

    /** One cached ad weighed against this request (reported with the shown ad). */
    public static class AdCacheData {
        /**
         * Fields of one cached ad as reported. All are public and stay null or 0 until a caller
         * assigns them.
         */
        public String cp;
        public String cpAdType;
        public double ecpm;
        public String partnerName;
        public String description;

        @Override
        public String toString() {
            // Joins the five fields with hyphens. For example, partnerName "a", cp "b", cpAdType
            // "c", ecpm 2.5 and description "d" give "a-b-c-2.5-d". Null fields print as "null".
            return partnerName + "-" + cp + "-" + cpAdType + "-" + ecpm + "-" + description;
        }
    }

    private AdConfigData configData;
    private String sceneId;
    private String fromId;
    private AdPosition position;
    /**
     * Declared as Object because each ad kind takes a different listener interface; the typed
     * getters below sort it out.
     */
    private Object listener;
    /**
     * An opaque object a loader can park here. getSourceHelper casts it back to whatever type the
     * caller expects.
     */
    private Object sourceHelper;
    private AdBaseData report;
    private String requestId;
    private String tag;
    private int type;
    private int loadMode;
    private int rewardType;
    /**
     * A plain int the loader sets and reads; nothing in this class gives its values a meaning.
     */
    private int state;

    /**
     * requestTime comes from System.currentTimeMillis in build. The other times hold whatever
     * loaders store, and read 0 until then.
     */
    public long requestTime;
    public long responseTime;
    public long requestStartTime;
    public long loadTime;
    public long loadStartTime;
    public long loadEndTime;
    public long regroupAdTime;
    /**
     * Report defaults that match those in AdBaseView.
     */
    public String showReason = "unknow";
    public String cacheState = "no cache";
    public String cacheDesc = "";
    public String cacheType = "unknow";
    /**
     * These lists start empty rather than null, so loaders can append without a check.
     */
    public List<AdCacheData> cacheDataList = new ArrayList<>();
    public int mixCount;
    public int count;
    public List<String> records = new ArrayList<>();
    public String statsId;
    public String statsExtra;
    /**
     * Starts at 1. This class only stores the value.
     */
    public double weightExponent = 1;
    public String resultMessage;
    public String priceSummary;

    /**
     * Each of these returns the same configData field; getDrawConfig returns the position, not the
     * config.
     */
    public AdConfigData getAdConfigData() { return configData; }
    public AdConfigData getConfig() { return configData; }
    public AdConfigData getAdConfig() { return configData; }
    public AdConfigData getConfigData() { return configData; }
    public AdConfigData getData() { return configData; }
    public AdPosition getDrawConfig() { return position; }
    public AdConfigData getAdPosConfig() { return configData; }

    /**
     * Each reads one field of configData and returns null when no config was set, instead of
     * throwing.
     */
    public String getAdId() { return configData == null ? null : configData.adId; }
    public String getPosId() { return configData == null ? null : configData.partnerPosId; }
    /**
     * Falls back to the partner position id when no tag was set. With no tag and no config, it
     * returns null.
     */
    public String getTag() { return tag != null ? tag : getPosId(); }
    public String getSource() { return configData == null ? null : configData.partnerName; }
    public String getPositionName() { return configData == null ? null : configData.adName; }

    /**
     * Pairs of aliases over sceneId, fromId and position. The two position setters write the same
     * field.
     */
    public String getScene() { return sceneId; }
    public String getSceneId() { return sceneId; }
    public String getFrom() { return fromId; }
    public String getFromId() { return fromId; }
    public AdPosition getPosition() { return position; }
    public AdPosition getAdPosition() { return position; }
    public AdPosition getAdSize() { return position; }
    public void setPosition(AdPosition position) { this.position = position; }
    public void setAdPosition(AdPosition position) { this.position = position; }
    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public int getType() { return type; }
    public int getLoadMode() { return loadMode; }
    public int getRewardType() { return rewardType; }
    public void setState(int state) { this.state = state; }
    public int getState() { return state; }

    /**
     * The stats record of the ad shown for this request (reward and full-screen videos have no ad data of
     * their own), made on first use.
     */
    public AdBaseData getReport() {
        // Created on first read, so getReport never returns null. A record stored through
        // setReport is returned instead, and setReport(null) makes the next read create a fresh
        // one.
        if (report == null) {
            report = new AdBaseData<Object>() { };
        }
        return report;
    }
    public AdBaseData getAdBaseData() { return getReport(); }
    public void setReport(AdBaseData report) { this.report = report; }
    /**
     * Returns the same string as getTag, so it also falls back to the position id.
     */
    public String getReportParams() { return getTag(); }

    /**
     * Unchecked cast to the caller's expected type. A mismatch throws ClassCastException where the
     * result is assigned, not here.
     */
    @SuppressWarnings("unchecked")
    public <H> H getSourceHelper() { return (H) sourceHelper; }
    public void setSourceHelper(Object helper) { this.sourceHelper = helper; }

    /** The listener as the given kind of listener, or null when the caller's listener is of another kind. */
    private <L> L as(Class<L> kind) {
        // isInstance is false for null, so a missing listener and a listener of the wrong kind
        // both give null.
        return kind.isInstance(listener) ? kind.cast(listener) : null;
    }

    /** The caller's listener; its type depends on the ad kind that was asked for. */
    @SuppressWarnings("unchecked")
    public <L> L getListener() { return (L) listener; }
    /**
     * setListener, resetListener, setCallback, setLoadCallback and the kind-named setters further
     * down all overwrite this one listener field.
     */
    public void setListener(Object listener) { this.listener = listener; }
    public void resetListener(Object listener) { this.listener = listener; }
    @SuppressWarnings("unchecked")
    public <L> L getCallback() { return (L) listener; }
    public void setCallback(Object callback) { this.listener = callback; }
    public void setLoadCallback(Object callback) { this.listener = callback; }

    /**
     * There are many names but only four kinds. Each getter returns the stored listener only if it
     * implements that kind, so for a feed request getRewardAdListener returns null.
     */
    public JJAdManager.FeedAdEventListener getFeedListener() { return as(JJAdManager.FeedAdEventListener.class); }
    public JJAdManager.FeedAdEventListener getFeedAdListener() { return as(JJAdManager.FeedAdEventListener.class); }
    public JJAdManager.FeedAdEventListener getFeedAdEventListener() { return as(JJAdManager.FeedAdEventListener.class); }
    public JJAdManager.FeedAdEventListener getFeedPreloadListener() { return as(JJAdManager.FeedAdEventListener.class); }
    public JJAdManager.FeedAdEventListener getFeedLoadListener() { return as(JJAdManager.FeedAdEventListener.class); }
    public JJAdManager.FeedAdEventListener getAdEventListener() { return as(JJAdManager.FeedAdEventListener.class); }
    public JJAdManager.NativeAdEventListener getNativeListener() { return as(JJAdManager.NativeAdEventListener.class); }
    public JJAdManager.NativeAdEventListener getNativeAdListener() { return as(JJAdManager.NativeAdEventListener.class); }
    public JJAdManager.NativeAdEventListener getDrawAdListener() { return as(JJAdManager.NativeAdEventListener.class); }
    public JJAdManager.BannerAdEventListener getAdListener() { return as(JJAdManager.BannerAdEventListener.class); }
    public JJAdManager.BannerAdEventListener getPreloadListener() { return as(JJAdManager.BannerAdEventListener.class); }
    public JJAdManager.BannerAdEventListener getPreLoadListener() { return as(JJAdManager.BannerAdEventListener.class); }
    public JJAdManager.RewardAdEventListener getRewardAdListener() { return as(JJAdManager.RewardAdEventListener.class); }
    /**
     * These setters take Object, so no type is checked on the way in; the check happens only in
     * the typed getters above.
     */
    public void setFeedListener(Object l) { this.listener = l; }
    public void setFeedAdListener(Object l) { this.listener = l; }
    public void setFeedAdEventListener(Object l) { this.listener = l; }
    public void setDrawAdListener(Object l) { this.listener = l; }
    public void setAdListener(Object l) { this.listener = l; }
    public void setRewardAdListener(Object l) { this.listener = l; }
    public void setAdEventListener(Object l) { this.listener = l; }
    public void setLoadListener(Object l) { this.listener = l; }

    @Override
    public String toString() {
        // configData is printed through its own toString, and a null value prints as "null".
        return "AdRequest{" + configData + ", scene=" + sceneId + ", reqId=" + requestId + "}";
    }

    public static class AdRequestBuilder {
        /**
         * The builder writes straight into a single AdRequest. build therefore returns that same
         * object every time, and setter calls made after build still change it.
         */
        protected final AdRequest request = new AdRequest();

        public AdRequestBuilder setAdConfigData(AdConfigData data) { request.configData = data; return this; }
        public AdRequestBuilder setConfig(AdConfigData data) { request.configData = data; return this; }
        public AdRequestBuilder setConfigData(AdConfigData data) { request.configData = data; return this; }
        public AdRequestBuilder setData(AdConfigData data) { request.configData = data; return this; }
        public AdRequestBuilder setScene(String scene) { request.sceneId = scene; return this; }
        public AdRequestBuilder setSceneId(String scene) { request.sceneId = scene; return this; }
        public AdRequestBuilder setFromId(String fromId) { request.fromId = fromId; return this; }
        public AdRequestBuilder setPosition(AdPosition position) { request.position = position; return this; }
        public AdRequestBuilder setAdPosition(AdPosition position) { request.position = position; return this; }
        public AdRequestBuilder setListener(Object listener) { request.listener = listener; return this; }
        public AdRequestBuilder setAdListener(Object listener) { request.listener = listener; return this; }
        public AdRequestBuilder setRequestId(String requestId) { request.requestId = requestId; return this; }
        public AdRequestBuilder setTag(String tag) { request.tag = tag; return this; }
        public AdRequest build() {
            // requestTime marks when build runs, not when any load starts. A second build call
            // overwrites it.
            request.requestTime = System.currentTimeMillis();
            return request;
        }
    }

    /**
     * Adds nothing, so AdRequest.Builder behaves exactly like AdRequestBuilder.
     */
    public static class Builder extends AdRequestBuilder {
    }
}
