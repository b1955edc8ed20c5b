/*
 * Flattens the weather module's ConfigInfoBean into public fields that the weather screen reads.
 * These are the section ad pairs, the interstitial id, position and interval, and the bottom
 * button's mode, switch and link targets. from() copies them only when a config is given and its
 * ads are not disabled. Otherwise the bean keeps its defaults: an empty ad list, null strings,
 * zeros and an interval of -1.
 */
package com.smart.sdk.weather.bean;

import com.smart.system.weather.bean.ConfigInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather screen's config: the ads under its sections (plates), its interstitial and its bottom button, made
 * from the weather module's base config. What that config doesn't give stays off (no interstitial id, button switch 0).
 */
public class PlateAdConfigBean {
    /**
     * Starts empty rather than null, so callers can loop over it even when from() copied nothing.
     */
    public List<PlateAdCofig> plateAdConfigs = new ArrayList<>();
    public String interAdId;
    public String interAdPosId;
    /**
     * -1 is kept when nothing is copied, and getInterAdInterval treats a negative value as no
     * interstitial.
     */
    public long interAdInterval = -1;
    public int bottomBoxMode;
    public int bottomBoxSwitch;
    public String deepLink;
    public String deepLinkText;
    public String webUrl;
    public String webUrlText;
    public String storePackage;
    public String storeParams;
    public int regionMode;

    public static PlateAdConfigBean from(ConfigInfoBean config) {
        PlateAdConfigBean bean = new PlateAdConfigBean();
        // Disabled ads also leave out the bottom button and link settings, because every copy sits
        // inside this check.
        if (config != null && !config.isAdDisabled()) {
            for (ConfigInfoBean.SectionAd ad : config.getSectionAdList()) {
                // Each section ad becomes a pair of its position, used as the plate id, and its ad
                // id, in the order the config lists them.
                bean.plateAdConfigs.add(new PlateAdCofig(ad.getPosition(), ad.getAdId()));
            }
            bean.interAdId = config.getInterAdId();
            bean.interAdPosId = config.getInterAdPosId();
            bean.interAdInterval = config.getInterAdInterval();
            bean.bottomBoxMode = config.getBottomBoxMode();
            bean.bottomBoxSwitch = config.getBottomBoxSwitch();
            bean.deepLink = config.getDeepLink();
            bean.deepLinkText = config.getDeepLinkText();
            bean.webUrl = config.getWebUrl();
            bean.webUrlText = config.getWebUrlText();
            bean.storePackage = config.getStorePackage();
            bean.storeParams = config.getStoreParams();
        }
        return bean;
    }

    /** Milliseconds between two interstitials; negative: none. */
    public long getInterAdInterval() {
        return interAdInterval;
    }

    /**
     * One section's ad placement: the plate it follows and the ad id to load there.
     */
    public static class PlateAdCofig {
        private final String plateId;
        private final String adId;

        public PlateAdCofig(String plateId, String adId) {
            this.plateId = plateId;
            this.adId = adId;
        }

        public String getPlateId() {
            return plateId;
        }

        public String getAdId() {
            return adId;
        }
    }
}
