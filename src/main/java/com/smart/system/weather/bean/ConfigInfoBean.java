package com.smart.system.weather.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather module's base config (GET config/base.do): whether it may locate the user, whether ads are off,
 * and which ad goes under which section of the weather screen. A bean made with no JSON is the default one.
 */
public class ConfigInfoBean {
    private boolean isDefault = true;
    private boolean locateEnabled;
    private boolean adDisabled;
    private List<SectionAd> sectionAdList = new ArrayList<>();

    public static ConfigInfoBean fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ConfigInfoBean config = new ConfigInfoBean();
        config.isDefault = false;
        config.locateEnabled = json.optInt("locate", 1) == 1;
        config.adDisabled = json.optInt("adDisabled", 0) == 1;
        JSONArray ads = json.optJSONArray("sectionAds");
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            if (ad != null) {
                config.sectionAdList.add(new SectionAd(ad.optString("position"), ad.optString("adId")));
            }
        }
        return config;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean supportLocation() {
        return locateEnabled;
    }

    public boolean isLocateEnabled() {
        return locateEnabled;
    }

    public boolean isAdDisabled() {
        return adDisabled;
    }

    public List<SectionAd> getSectionAdList() {
        return sectionAdList;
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
        return "ConfigInfoBean{default=" + isDefault + ", locate=" + locateEnabled + ", adDisabled=" + adDisabled
                + ", sectionAds=" + sectionAdList.size() + '}';
    }
}
