/*
 * Stand-in for the Baidu Location SDK's fix (see LocationClient). A new BDLocation is a failed fix (locType 62);
 * set(..) makes it a GPS fix (locType 61) at the given place.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

/**
 * set(..) never fills the town, the building name or the POI list, so they stay null and empty
 * here, unlike the SDK's fixes.
 */
public final class BDLocation {
    private int locType = 62;
    private String province;
    private String city;
    private String district;
    private String street;
    private String town;
    private String adCode;
    private String buildingName;
    private double latitude;
    private double longitude;
    private final List<Poi> poiList = new ArrayList<>();

    public BDLocation set(String province, String city, String district, String street, String adCode,
                          double latitude, double longitude) {
        this.locType = 61;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.adCode = adCode;
        this.latitude = latitude;
        this.longitude = longitude;
        return this;
    }

    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getTown() {
        return town;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Fixed here, whatever coordinate type the options ask for.
     */
    public String getCoorType() {
        return "bd09ll";
    }

    @Override
    public String toString() {
        return "BDLocation{" + locType + ' ' + province + city + district + '}';
    }
}
