package com.smart.sdk.weather.bean;

/** An ad row of the weather list: the ad id, its row type and the section (plate) it follows. */
public class AdItem {
    public final String adId;
    public final int type;
    public final String plateId;

    public AdItem(String adId, int type, String plateId) {
        this.adId = adId;
        this.type = type;
        this.plateId = plateId;
    }
}
