/*
 * fromJson builds a non-default bean from a JSONObject with org.json opt reads, so a missing key
 * falls back to a default instead of throwing. The other members are plain getters over the parsed
 * fields. A bean from the no-argument constructor keeps isDefault true, locating off, ads not
 * disabled, interval -1, null strings and an empty section list.
 */
package com.smart.system.weather.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather module's base config (GET config/base.do): whether it may locate the user, whether ads are off,
 * which ad goes under which section of the weather screen, the screen's interstitial (ad id, position, ms between
 * two) and its bottom button (mode, switch, deep link, web page, app store). A bean made with no JSON is the
 * default one.
 */
public class ConfigInfoBean {
    /**
     * True only for beans not built by fromJson; fromJson clears it so callers can tell a parsed
     * config from the fallback one.
     */
    private boolean isDefault = true;
    private boolean locateEnabled;
    private boolean adDisabled;
    private List<SectionAd> sectionAdList = new ArrayList<>();
    private String interAdId;
    private String interAdPosId;
    /**
     * -1 means no interval was given; fromJson also keeps -1 when the key is missing.
     */
    private long interAdInterval = -1;
    private int bottomBoxMode;
    private int bottomBoxSwitch;
    private String deepLink;
    private String deepLinkText;
    private String webUrl;
    private String webUrlText;
    private String storePackage;
    private String storeParams;

    public static ConfigInfoBean fromJson(JSONObject json) {
        if (json == null) {
            // A null object gives null, not a default bean, so callers must handle both.
            return null;
        }
        ConfigInfoBean config = new ConfigInfoBean();
        config.isDefault = false;
        // Locating stays on unless the server sends a value other than 1: a missing key reads as 1
        // (true), while "locate":0 gives false.
        config.locateEnabled = json.optInt("locate", 1) == 1;
        // Ads are disabled only when the value is exactly 1; a missing key reads as 0.
        config.adDisabled = json.optInt("adDisabled", 0) == 1;
        // A missing key gives an empty string here, so a parsed bean's strings are empty where a
        // default bean's are null.
        config.interAdId = json.optString("interAdId");
        config.interAdPosId = json.optString("interAdPosId");
        config.interAdInterval = json.optLong("interAdInterval", -1);
        // A missing mode or switch reads as 0.
        config.bottomBoxMode = json.optInt("bottomBoxMode");
        config.bottomBoxSwitch = json.optInt("bottomBoxSwitch");
        config.deepLink = json.optString("deepLink");
        config.deepLinkText = json.optString("deepLinkText");
        config.webUrl = json.optString("webUrl");
        config.webUrlText = json.optString("webUrlText");
        config.storePackage = json.optString("storePackage");
        config.storeParams = json.optString("storeParams");
        JSONArray ads = json.optJSONArray("sectionAds");
        // A missing or non-array sectionAds leaves the list empty; the null check in the loop
        // condition covers that case.
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            // Entries that are not objects are skipped; a missing position or adId in an entry
            // becomes an empty string.
            if (ad != null) {
                config.sectionAdList.add(new SectionAd(ad.optString("position"), ad.optString("adId")));
            }
        }
        return config;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Returns the same flag as isLocateEnabled.
     */
    public boolean supportLocation() {
        return locateEnabled;
    }

    public boolean isLocateEnabled() {
        return locateEnabled;
    }

    public boolean isAdDisabled() {
        return adDisabled;
    }

    /**
     * Returns the bean's own list, so a caller's changes show in later calls.
     */
    public List<SectionAd> getSectionAdList() {
        return sectionAdList;
    }

    public String getInterAdId() {
        return interAdId;
    }

    public String getInterAdPosId() {
        return interAdPosId;
    }

    public long getInterAdInterval() {
        return interAdInterval;
    }

    public int getBottomBoxMode() {
        return bottomBoxMode;
    }

    public int getBottomBoxSwitch() {
        return bottomBoxSwitch;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDeepLinkText() {
        return deepLinkText;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getWebUrlText() {
        return webUrlText;
    }

    public String getStorePackage() {
        return storePackage;
    }

    public String getStoreParams() {
        return storeParams;
    }

    public static class SectionAd {
        private final String position;
        private final String adId;

        public SectionAd(String position, String adId) {
            this.position = position;
            this.adId = adId;
        }

        public String getPosition() {
            return position;
        }

        public String getAdId() {
            return adId;
        }
    }

    @Override
    public String toString() {
        // Reports only the number of section ads, and leaves out the ad and bottom-box fields.
        return "ConfigInfoBean{default=" + isDefault + ", locate=" + locateEnabled + ", adDisabled=" + adDisabled
                + ", sectionAds=" + sectionAdList.size() + '}';
    }
}
