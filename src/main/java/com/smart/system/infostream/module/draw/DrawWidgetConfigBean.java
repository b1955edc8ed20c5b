/*
 * Holds the ad slot ids, source and display options for the draw video widget. Ad placement rules
 * such as the first ad position and the ad interval are not stored here; they are read through the
 * required DrawVideoRulesConfigBean. resetActivityIntentParams merges values from the activity's
 * intent. Non-empty ids from the intent overwrite the current ones, the ad position id and source
 * are filled only while unset, and the ad id map is replaced outright. Setters return this so
 * calls can be chained.
 */
package com.smart.system.infostream.module.draw;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.infostream.data.config.DrawVideoRulesConfigBean;

public class DrawWidgetConfigBean {
    /**
     * Portrait and landscape barrage ids are kept apart, but an intent barrage id sets both at
     * once.
     */
    private String portBarrageAdId = null;
    private String bottomAdId;
    private String landBarrageAdId = null;
    private String drawAdId = null;
    private String drawFeedAdId = null;//feed流广告
    /**
     * Built in resetActivityIntentParams from the intent's cpSrc and from when still null.
     */
    private String drawAdPosId = null;
    private String rollAdId = null;
    private String from;
    private String channelId;
    private String relatedTitleAdId;
    private String relatedListAdId;
    /**
     * 0 means no type was given; an intent value of 0 never overrides it.
     */
    private int drawAdType;

    /**
     * The whole query parameter map of the activity intent, replaced on each reset.
     */
    private ArrayMap<String, String> mAdIds;
    private Integer cpId;
    private String cpChannelId;
    /**
     * Null unless a caller sets a scene.
     */
    @Nullable
    private String reqVideoDoScene;
    /**
     * Related news is off and the back button shown unless a caller changes them.
     */
    private boolean mSupportRelatedNews = false;
    private boolean mShowBackButton = true;
    /**
     * Final and required by the constructor, so the rule getters below can use it without a null
     * check.
     */
    private final DrawVideoRulesConfigBean drawVideoRulesConfigBean;

    public DrawWidgetConfigBean(@NonNull DrawVideoRulesConfigBean drawVideoRulesConfigBean) {
        this.drawVideoRulesConfigBean = drawVideoRulesConfigBean;
    }

    /**
     * Call with the params of the activity that is being opened. Intent values that are present
     * replace the widget's values, and those that are absent keep what the widget caller
     * configured.
     */
    public void resetActivityIntentParams(DrawVideoActivityIntentParams intentParams) {
        // 从Activity的参数更新配置
        String drawAdId = intentParams.getDrawAdId();
        if (!TextUtils.isEmpty(drawAdId)) {
            setDrawAdId(drawAdId);
        }
        String drawFeedAdId = intentParams.getDrawFeedAdId();
        if (!TextUtils.isEmpty(drawFeedAdId)) {
            setDrawFeedAdId(drawFeedAdId);
        }
        int drawAdType = intentParams.getDrawAdType();
        // 0 is what DrawVideoActivityIntentParams reports when the type is missing or cannot be
        // parsed, so it is treated as absent.
        if (drawAdType != 0) {
            setDrawAdType(drawAdType);
        }
        String barrageAdId = intentParams.getBarrageAdId();
        // One intent barrage id serves both orientations.
        if (!TextUtils.isEmpty(barrageAdId)) {
            setPortBarrageAdId(barrageAdId);
            setLandBarrageAdId(barrageAdId);
        }
        String bottomAdId = intentParams.getBottomAdId();
        if (!TextUtils.isEmpty(bottomAdId)) {
            setBottomAdId(bottomAdId);
        }
        String rollAdId = intentParams.getRollAdId();
        if (!TextUtils.isEmpty(rollAdId)) {
            setRollAdId(rollAdId);
        }
        String drawAdPosId = getDrawAdPosId();
        // Only an unset position id is derived; e.g. cpSrc "a" and from "b" give "drawAd_a_b", and
        // a null part is written as "null" by String.format.
        if (drawAdPosId == null) {
            String pn = String.format("drawAd_%s_%s", intentParams.getCpSrc(), intentParams.getFrom());
            setDrawAdPosId(pn);
        }
        String from = getFrom();
        // An existing from value wins over the intent's, so a source chosen by the widget caller
        // is kept.
        if (from == null) {
            setFrom(intentParams.getFrom());
        }
        ArrayMap<String, String> params = intentParams.getQueryParameters();
        // Runs on every reset and replaces any map set earlier.
        setAdIds(params);
    }

    public ArrayMap<String, String> getAdIds() {
        return mAdIds;
    }

    public String getBottomAdId() {
        return bottomAdId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCpChannelId() {
        return cpChannelId;
    }

    public Integer getCpId() {
        return cpId;
    }

    /**
     * Read from the rules config each time rather than copied, so changes there show up here.
     */
    public int getDrawAdFirstPosition() {
        return drawVideoRulesConfigBean.getDrawAdFirstPosition();
    }

    public String getDrawAdId() {
        return drawAdId;
    }

    public int getDrawAdInterval() {
        return drawVideoRulesConfigBean.getDrawAdInterval();
    }

    public String getDrawAdPosId() {
        return drawAdPosId;
    }

    public int getDrawAdType() {
        return drawAdType;
    }

    public String getDrawFeedAdId() {
        return drawFeedAdId;
    }

    public DrawVideoRulesConfigBean getDrawVideoRulesConfigBean() {
        return drawVideoRulesConfigBean;
    }

    public String getFrom() {
        return from;
    }

    public String getLandBarrageAdId() {
        return landBarrageAdId;
    }

    public String getPortBarrageAdId() {
        return portBarrageAdId;
    }

    public String getRelatedListAdId() {
        return relatedListAdId;
    }

    public String getRelatedTitleAdId() {
        return relatedTitleAdId;
    }

    @Nullable
    public String getReqVideoDoScene() {
        return reqVideoDoScene;
    }

    public String getRollAdId() {
        return rollAdId;
    }

    public boolean isShowBackButton() {
        return mShowBackButton;
    }

    public boolean isSupportRelatedNews() {
        return mSupportRelatedNews;
    }

    /**
     * Stores the given map itself; later changes to that map are seen here.
     */
    public DrawWidgetConfigBean setAdIds(ArrayMap<String, String> adIds) {
        mAdIds = adIds;
        return this;
    }

    public DrawWidgetConfigBean setBottomAdId(String bottomAdId) {
        this.bottomAdId = bottomAdId;
        return this;
    }

    public DrawWidgetConfigBean setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public DrawWidgetConfigBean setCpChannelId(String cpChannelId) {
        this.cpChannelId = cpChannelId;
        return this;
    }

    public DrawWidgetConfigBean setCpId(Integer cpId) {
        this.cpId = cpId;
        return this;
    }

    public DrawWidgetConfigBean setDrawAdId(String drawAdId) {
        this.drawAdId = drawAdId;
        return this;
    }

    public DrawWidgetConfigBean setDrawAdPosId(String drawAdPosId) {
        this.drawAdPosId = drawAdPosId;
        return this;
    }

    public DrawWidgetConfigBean setDrawAdType(int drawAdType) {
        this.drawAdType = drawAdType;
        return this;
    }

    public DrawWidgetConfigBean setDrawFeedAdId(String drawFeedAdId) {
        this.drawFeedAdId = drawFeedAdId;
        return this;
    }

    public DrawWidgetConfigBean setFrom(String from) {
        this.from = from;
        return this;
    }

    public DrawWidgetConfigBean setLandBarrageAdId(String landBarrageAdId) {
        this.landBarrageAdId = landBarrageAdId;
        return this;
    }

    public DrawWidgetConfigBean setPortBarrageAdId(String portBarrageAdId) {
        this.portBarrageAdId = portBarrageAdId;
        return this;
    }

    public DrawWidgetConfigBean setRelatedListAdId(String relatedListAdId) {
        this.relatedListAdId = relatedListAdId;
        return this;
    }

    public DrawWidgetConfigBean setRelatedTitleAdId(String relatedTitleAdId) {
        this.relatedTitleAdId = relatedTitleAdId;
        return this;
    }

    /**
     * Null clears the scene.
     */
    public DrawWidgetConfigBean setReqVideoDoScene(@Nullable String scene) {
        reqVideoDoScene = scene;
        return this;
    }

    public DrawWidgetConfigBean setRollAdId(String rollAdId) {
        this.rollAdId = rollAdId;
        return this;
    }

    public DrawWidgetConfigBean setShowBackButton(boolean showBackButton) {
        mShowBackButton = showBackButton;
        return this;
    }

    public DrawWidgetConfigBean setSupportRelatedNews(boolean supportRelatedNews) {
        mSupportRelatedNews = supportRelatedNews;
        return this;
    }

    @Override
    public String toString() {
        return "DrawWidgetConfigBean{" +
                "portBarrageAdId='" + portBarrageAdId + '\'' +
                ", bottomAdId='" + bottomAdId + '\'' +
                ", landBarrageAdId='" + landBarrageAdId + '\'' +
                ", drawAdId='" + drawAdId + '\'' +
                ", drawAdPosId='" + drawAdPosId + '\'' +
                ", rollAdId='" + rollAdId + '\'' +
                ", from='" + from + '\'' +
                ", channelId='" + channelId + '\'' +
                ", relatedTitleAdId='" + relatedTitleAdId + '\'' +
                ", relatedListAdId='" + relatedListAdId + '\'' +
                ", mAdIds=" + mAdIds +
                ", cpId=" + cpId +
                ", cpChannelId='" + cpChannelId + '\'' +
                ", reqVideoDoScene='" + reqVideoDoScene + '\'' +
                ", mSupportRelatedNews=" + mSupportRelatedNews +
                ", mShowBackButton=" + mShowBackButton +
                ", drawVideoRulesConfigBean=" + drawVideoRulesConfigBean +
                '}';
    }
}
