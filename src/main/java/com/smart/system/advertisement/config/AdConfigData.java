/*
 * Holds one ad source's settings as public fields. The constructor sets four identifiers, and the
 * rest are filled afterwards by setters or by direct assignment. Most fields default to zero,
 * false or null, but a few start with non-zero defaults that stand until they are overwritten. The
 * getters and setters only read and write those fields, and toString prints a short subset for
 * logs.
 */
package com.smart.system.advertisement.config;

import java.util.List;

/**
 * One ad source of an ad slot, parsed from the ad config ({@code data[].sourceArr[]}) by AdConfigHelper.
 */
public class AdConfigData {

    public String adId;
    public int adType;
    public String adName;
    public String partnerPosId;
    public String partnerAppId;
    public String partnerAppKey;
    public String partnerName;
    public int partnerType;
    public String partnerChannel;
    public int partnerAccessType;
    public int partnerAdslotSid;
    public int adOpenMode;
    public int priority;
    public int requestCount;
    public long priorityTime;
    /**
     * Starts at 1 rather than 0, so a source whose config never sets it still carries ploy 1.
     */
    public int adPloy = 1;
    public int mAdWeight;
    public int adEcpm;
    /**
     * Defaults to 1f, not the 0f a float field would otherwise get.
     */
    public float adEcpmCoefficient = 1f;
    public int adEcpmShowMaxInterval;
    public double mAdMod;
    public boolean cacheSwitch;
    public boolean cacheAssistSwitch;
    public int maxCahceCount;
    public long cacheValid;
    public boolean onlyCache;
    public int serialSwitch;
    public int smartCacheSwitch;
    public boolean immediateReturn;
    public long showIntervalTime;
    public int continueEffectiveDays;
    public int effectiveDays;
    /**
     * Starts at -1, a value no real count takes, so a reader can tell an unset maximum from a
     * maximum of 0.
     */
    public int splashShowedMaxCount = -1;
    /**
     * Starts at 100 rather than 0 when the config gives no rate.
     */
    public int splashShowedRate = 100;
    public int banner_rotation_time;
    public float banner_ratio;
    public float infostream_max_hightwidth_ratio;
    /**
     * Null until assigned, so readers of the style list must allow for null.
     */
    public List<NativeAdStyleBean> adStyle;
    public int animPercent;
    /**
     * Starts at rule 1 rather than 0 when unset.
     */
    public int cachePriorityRule = 1;
    /**
     * Starts as an empty string rather than null, so it can be concatenated or compared without a
     * null check.
     */
    public String mJJAPICp = "";

    /**
     * Sets only the four identifiers; every other field keeps its declared default until assigned.
     */
    public AdConfigData(String partnerAppId, String partnerPosId, String adId, int adType) {
        this.partnerAppId = partnerAppId;
        this.partnerPosId = partnerPosId;
        this.adId = adId;
        this.adType = adType;
    }

    /** A partner accessed through the server's API rather than an SDK (access type 2). */
    public boolean isAPIAD() {
        // Any other access type, including the default 0 of a source whose config sets none,
        // answers false.
        return partnerAccessType == 2;
    }

    /**
     * The getters and setters below only read or write the matching public field, with no checks.
     */
    public String getAdId() { return adId; }
    public int getAdType() { return adType; }
    public String getAdName() { return adName; }
    public void setAdName(String adName) { this.adName = adName; }
    public int getAdOpenMode() { return adOpenMode; }
    public void setAdOpenMode(int adOpenMode) { this.adOpenMode = adOpenMode; }
    public String getPartnerName() { return partnerName; }
    public void setPartnerName(String partnerName) { this.partnerName = partnerName; }
    public int getPartnerType() { return partnerType; }
    public void setPartnerType(int partnerType) { this.partnerType = partnerType; }
    public String getPartnerChannel() { return partnerChannel; }
    public void setPartnerChannel(String partnerChannel) { this.partnerChannel = partnerChannel; }
    public int getPartnerAccessType() { return partnerAccessType; }
    public void setPartnerAccessType(int partnerAccessType) { this.partnerAccessType = partnerAccessType; }
    public int getPartnerAdslotSid() { return partnerAdslotSid; }
    public void setPartnerAdslotSid(int partnerAdslotSid) { this.partnerAdslotSid = partnerAdslotSid; }
    public String getPartnerPosId() { return partnerPosId; }
    public String getPartnerAppId() { return partnerAppId; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public int getRequestCount() { return requestCount; }
    public void setRequestCount(int requestCount) { this.requestCount = requestCount; }
    public long getPriorityTime() { return priorityTime; }
    public void setPriorityTime(long priorityTime) { this.priorityTime = priorityTime; }
    public int getAdPloy() { return adPloy; }
    public void setAdPloy(int adPloy) { this.adPloy = adPloy; }
    public int getmAdWeight() { return mAdWeight; }
    public void setmAdWeight(int mAdWeight) { this.mAdWeight = mAdWeight; }
    public int getAdEcpm() { return adEcpm; }
    public void setAdEcpm(int adEcpm) { this.adEcpm = adEcpm; }
    public float getAdEcpmCoefficient() { return adEcpmCoefficient; }
    public void setAdEcpmCoefficient(float adEcpmCoefficient) { this.adEcpmCoefficient = adEcpmCoefficient; }
    public double getmAdMod() { return mAdMod; }
    public void setmAdMod(double mAdMod) { this.mAdMod = mAdMod; }
    /**
     * Several cache and interval fields have setters but no getters here; reading them means using
     * the public field.
     */
    public void setCacheSwitch(boolean cacheSwitch) { this.cacheSwitch = cacheSwitch; }
    public void setCacheAssistSwitch(boolean cacheAssistSwitch) { this.cacheAssistSwitch = cacheAssistSwitch; }
    public void setMaxCahceCount(int maxCahceCount) { this.maxCahceCount = maxCahceCount; }
    public void setCacheValid(long cacheValid) { this.cacheValid = cacheValid; }
    public boolean isImmediateReturn() { return immediateReturn; }
    public void setImmediateReturn(boolean immediateReturn) { this.immediateReturn = immediateReturn; }
    public void setShowIntervalTime(long showIntervalTime) { this.showIntervalTime = showIntervalTime; }
    public int getContinueEffectiveDays() { return continueEffectiveDays; }
    public void setContinueEffectiveDays(int days) { this.continueEffectiveDays = days; }
    public int getEffectiveDays() { return effectiveDays; }
    public void setEffectiveDays(int effectiveDays) { this.effectiveDays = effectiveDays; }
    public int getSplashShowedMaxCount() { return splashShowedMaxCount; }
    public void setSplashShowedMaxCount(int count) { this.splashShowedMaxCount = count; }
    public int getSplashShowedRate() { return splashShowedRate; }
    public void setSplashShowedRate(int rate) { this.splashShowedRate = rate; }
    public int getBanner_rotation_time() { return banner_rotation_time; }
    public void setBanner_rotation_time(int time) { this.banner_rotation_time = time; }
    public float getBanner_ratio() { return banner_ratio; }
    public void setBanner_ratio(float ratio) { this.banner_ratio = ratio; }
    public float getInfostream_max_hightwidth_ratio() { return infostream_max_hightwidth_ratio; }
    public void setInfostream_max_hightwidth_ratio(float ratio) { this.infostream_max_hightwidth_ratio = ratio; }
    public List<NativeAdStyleBean> getAdStyle() { return adStyle; }
    /**
     * Stores the caller's list itself, so later changes to that list show through getAdStyle.
     */
    public void setAdStyle(List<NativeAdStyleBean> adStyle) { this.adStyle = adStyle; }
    public int getAnimPercent() { return animPercent; }
    public void setAnimPercent(int animPercent) { this.animPercent = animPercent; }
    public int getCachePriorityRule() { return cachePriorityRule; }
    public void setCachePriorityRule(int rule) { this.cachePriorityRule = rule; }

    @Override
    public String toString() {
        // Logs only identity, partner, position, priority and eCPM; the cache, splash and style
        // settings are left out.
        return "AdConfigData{adId=" + adId + ", adType=" + adType + ", partner=" + partnerName
                + ", posId=" + partnerPosId + ", priority=" + priority + ", ecpm=" + adEcpm + "}";
    }
}
