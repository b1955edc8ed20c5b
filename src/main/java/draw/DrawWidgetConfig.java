/*
 * Holds ad slot ids and page options for the widget, filled through chained setters and from a
 * launch intent via bindIntentParams. bindIntentParams copies only non-empty intent values, so ids
 * set earlier survive when the intent lacks them, while drawAdPosId and from are filled only if
 * still null. The draw ad getters let static values in DebugAdActivity take precedence over the
 * stored ones. The two rule values are read straight from the DrawVideoConfig given to the
 * constructor.
 */
package draw;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.infostream.module.debug.DebugAdActivity;

import config.DrawVideoConfig;

public class DrawWidgetConfig {

    /**
     * Fixed at construction; getRuleFirstValue and getRuleSecondValue dereference it on every
     * call, so it must not be null.
     */
    @NonNull
    private final DrawVideoConfig drawVideoRules;

    // 横竖屏切换弹幕广告Id
    private String portBarrageAdId = null;
    private String landBarrageAdId = null;
    // 底部视频类广告位ID
    private String bottomAdId;

    /**
     * Stored draw ad values; the getters return DebugAdActivity overrides instead when those are
     * non-null, so a value set here may not be what callers see.
     */
    private String drawAdId = null;
    private String drawFeedAdId = null;
    /**
     * Zero means unset: bindIntentParams copies only a non-zero type, so a 0 from the intent never
     * overwrites an earlier value.
     */
    private int drawAdType;

    /**
     * Stays null until bindIntentParams derives it, unless setDrawAdPosId ran first.
     */
    private String drawAdPosId = null;

    /**
     * Filled from the intent's middle ad id in bindIntentParams.
     */
    private String rollAdId = null;

    // 来源
    private String from;

    // 频道Id
    private String channelId;

    // 与他相关标题广告Id
    private String relatedTitleAdId;
    // 与他相关列表广告Id
    private String relatedListAdId;
    // 多个广告ID
    private ArrayMap<String, String> adIds;

    // cpId
    private Integer cpId;
    // cpChannelId
    private String cpChannelId;

    // 请求视频详情服务doScene参数
    @Nullable
    private String reqVideoDoScene;
    /**
     * Defaults: related news off, back button shown.
     */
    private boolean supportRelatedNews = false;
    private boolean showBackButton = true;

    public DrawWidgetConfig(@NonNull DrawVideoConfig drawVideoRules) {
        this.drawVideoRules = drawVideoRules;
    }

    public String getDrawAdId() {
        // A non-null static debug id replaces the stored one for every instance, and
        // getDrawFeedAdId returns the same debug id.
        if (DebugAdActivity.drawAdId != null) {
            return DebugAdActivity.drawAdId;
        }
        return drawAdId;
    }

    public int getDrawAdType() {
        // The debug type is a boxed Integer; null means no override, otherwise it is unboxed and
        // returned.
        if (DebugAdActivity.drawAdType != null) {
            return DebugAdActivity.drawAdType;
        }
        return drawAdType;
    }

    public String getDrawFeedAdId() {
        if (DebugAdActivity.drawAdId != null) {
            return DebugAdActivity.drawAdId;
        }
        return drawFeedAdId;
    }

    /**
     * Merges values parsed from a launch intent into this config. Empty strings count as absent,
     * so a URL without drawAdId leaves a previously set id in place, while adIds is replaced
     * unconditionally with a fresh map.
     */
    public void bindIntentParams(@NonNull DrawWidgetIntentParams params) {
        if (!TextUtils.isEmpty(params.getDrawAdId())) {
            setDrawAdId(params.getDrawAdId());
        }
        if (!TextUtils.isEmpty(params.getDrawFeedAdId())) {
            setDrawFeedAdId(params.getDrawFeedAdId());
        }
        if (params.getDrawAdType() != 0) {
            setDrawAdType(params.getDrawAdType());
        }
        if (!TextUtils.isEmpty(params.getBarrageAdId())) {
            // One barrage id from the intent serves both orientations.
            setLandBarrageAdId(params.getBarrageAdId());
            setPortBarrageAdId(params.getBarrageAdId());
        }
        if (!TextUtils.isEmpty(params.getFullBottomAdId())) {
            setBottomAdId(params.getFullBottomAdId());
        }
        if (!TextUtils.isEmpty(params.getMiddleAdId())) {
            setRollAdId(params.getMiddleAdId());
        }
        // Derived once: posId 12 and from home give drawAd_12_home; a null part is formatted as
        // the text null.
        if (getDrawAdPosId() == null) {
            setDrawAdPosId(String.format("drawAd_%s_%s", params.getPosId(), params.getFrom()));
        }

        // The pos id above used the intent's from, so a config whose from was set earlier keeps
        // its own from but gets a pos id built from the intent's.
        if (getFrom() == null) {
            setFrom(params.getFrom());
        }

        setAdIds(params.getAdIds());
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

    public int getRuleFirstValue() {
        return drawVideoRules.getRuleFirstValue();
    }

    public int getRuleSecondValue() {
        return drawVideoRules.getRuleSecondValue();
    }

    public String getDrawAdPosId() {
        return drawAdPosId;
    }

    @NonNull
    public DrawVideoConfig getDrawVideoRules() {
        return drawVideoRules;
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
        return showBackButton;
    }

    public boolean isSupportRelatedNews() {
        return supportRelatedNews;
    }

    @NonNull
    public DrawWidgetConfig setAdIds(ArrayMap<String, String> adIds) {
        this.adIds = adIds;
        return this;
    }

    /**
     * Setters return this so calls can be chained.
     */
    public DrawWidgetConfig setBottomAdId(String bottomAdId) {
        this.bottomAdId = bottomAdId;
        return this;
    }

    public DrawWidgetConfig setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public DrawWidgetConfig setCpChannelId(String cpChannelId) {
        this.cpChannelId = cpChannelId;
        return this;
    }

    public DrawWidgetConfig setCpId(Integer cpId) {
        this.cpId = cpId;
        return this;
    }

    public DrawWidgetConfig setDrawAdId(String drawAdId) {
        this.drawAdId = drawAdId;
        return this;
    }

    public DrawWidgetConfig setDrawAdPosId(String drawAdPosId) {
        this.drawAdPosId = drawAdPosId;
        return this;
    }

    public DrawWidgetConfig setDrawAdType(int drawAdType) {
        this.drawAdType = drawAdType;
        return this;
    }

    public DrawWidgetConfig setDrawFeedAdId(String drawFeedAdId) {
        this.drawFeedAdId = drawFeedAdId;
        return this;
    }

    public DrawWidgetConfig setFrom(String from) {
        this.from = from;
        return this;
    }

    public DrawWidgetConfig setLandBarrageAdId(String landBarrageAdId) {
        this.landBarrageAdId = landBarrageAdId;
        return this;
    }

    public DrawWidgetConfig setPortBarrageAdId(String portBarrageAdId) {
        this.portBarrageAdId = portBarrageAdId;
        return this;
    }

    public DrawWidgetConfig setRelatedListAdId(String relatedListAdId) {
        this.relatedListAdId = relatedListAdId;
        return this;
    }

    public DrawWidgetConfig setRelatedTitleAdId(String relatedTitleAdId) {
        this.relatedTitleAdId = relatedTitleAdId;
        return this;
    }

    public DrawWidgetConfig setRollAdId(String rollAdId) {
        this.rollAdId = rollAdId;
        return this;
    }

    public DrawWidgetConfig setShowBackButton(boolean showBackButton) {
        this.showBackButton = showBackButton;
        return this;
    }

    public DrawWidgetConfig setSupportRelatedNews(boolean supportRelatedNews) {
        this.supportRelatedNews = supportRelatedNews;
        return this;
    }

    /**
     * Prints the stored fields, not the debug overrides the getters may return.
     */
    @Override
    public String toString() {
        return "DrawWidgetConfigBean{" +
                "portBarrageAdId='" + portBarrageAdId + '\'' +
                ", bottomAdId='" + bottomAdId + '\'' +
                ", landBarrageAdId='" + landBarrageAdId + '\'' +
                ", drawAdId='" + drawAdId + '\'' +
                ", drawFeedAdId='" + drawFeedAdId + '\'' +
                ", drawAdType=" + drawAdType +
                ", drawAdPosId='" + drawAdPosId + '\'' +
                ", rollAdId='" + rollAdId + '\'' +
                ", from='" + from + '\'' +
                ", channelId='" + channelId + '\'' +
                ", relatedTitleAdId='" + relatedTitleAdId + '\'' +
                ", relatedListAdId='" + relatedListAdId + '\'' +
                ", mAdIds=" + adIds +
                ", cpId=" + cpId +
                ", cpChannelId='" + cpChannelId + '\'' +
                ", reqVideoDoScene='" + reqVideoDoScene + '\'' +
                ", mSupportRelatedNews=" + supportRelatedNews +
                ", mShowBackButton=" + showBackButton +
                ", drawVideoRulesConfigBean=" + drawVideoRules +
                '}';
    }
}
