/*
 * Holds a place for a weather request, filled either by Gson, by fromJson from an org.json object,
 * or field by field through the setters. The located flag separates a place found by the location
 * service from an unlocated bean, and hasLocation also requires both coordinates. The class is
 * Serializable and carries the text fields unparsed.
 */
package location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A place the weather is asked for: a located address (from the location service) or, when nothing is
 * located, an empty bean that asks the server to locate by IP.
 */
public class LocationBean implements Serializable {
    /**
     * A fixed id keeps serialized copies readable after field edits that would otherwise change
     * the default computed id.
     */
    private static final long serialVersionUID = 1;
    @SerializedName("located") @Expose
    private boolean located;
    @SerializedName("province") @Expose
    private String province;
    @SerializedName("city") @Expose
    private String city;
    @SerializedName("district") @Expose
    private String district;
    @SerializedName("street") @Expose
    private String street;
    @SerializedName("town") @Expose
    private String town;
    @SerializedName("address") @Expose
    private String address;
    @SerializedName("adCode") @Expose
    private String adCode;
    @SerializedName("coorType") @Expose
    private String coorType;
    /**
     * A boxed Double, so a missing coordinate is null and stays distinct from 0.0, which is a real
     * position.
     */
    @SerializedName("longitude") @Expose
    private Double longitude;
    @SerializedName("latitude") @Expose
    private Double latitude;
    /**
     * The locate time stays 0 when it is never set or the JSON lacks it.
     */
    @SerializedName("updateTime") @Expose
    private long updateTime;

    public static LocationBean fromJson(JSONObject json) {
        // A null object gives a null bean, so callers must check the result.
        if (json == null) {
            return null;
        }
        LocationBean bean = new LocationBean();
        // optBoolean gives false for a missing key, so JSON without the flag reads as not located.
        bean.located = json.optBoolean("located");
        // The null fallback makes each missing text key read as null rather than empty.
        bean.province = json.optString("province", null);
        bean.city = json.optString("city", null);
        bean.district = json.optString("district", null);
        bean.street = json.optString("street", null);
        bean.town = json.optString("town", null);
        bean.address = json.optString("address", null);
        bean.adCode = json.optString("adCode", null);
        bean.coorType = json.optString("coorType", null);
        // has() keeps an absent coordinate null, while a present value that is not a number
        // becomes NaN from optDouble rather than null.
        bean.longitude = json.has("longitude") ? json.optDouble("longitude") : null;
        bean.latitude = json.has("latitude") ? json.optDouble("latitude") : null;
        // optLong gives 0 when the key is missing.
        bean.updateTime = json.optLong("updateTime");
        return bean;
    }

    public boolean isLocated() {
        return located;
    }

    /** The weather of where the device is (located now, or by IP when not located). */
    public boolean isCurrentLocation() {
        // Returns true for every bean, whatever the fields hold.
        return true;
    }

    /** Located by the location service (not by IP). */
    public boolean isAutoLocate() {
        // This gives the same answer as isLocated.
        return located;
    }

    public boolean hasLocation() {
        // For example, located true with a longitude set but a null latitude gives false, and so
        // does located false with both coordinates set.
        return located && longitude != null && latitude != null;
    }

    /**
     * This returns the adCode field, the same value as getAdCode.
     */
    public String getAddressId() {
        return adCode;
    }

    public long getLocateTime() {
        return updateTime;
    }

    public String getAddress() {
        return address;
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

    public String getCoorType() {
        return coorType;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLocated(boolean located) {
        this.located = located;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setTown(String town) {
        this.town = town;
    }

    /**
     * This sets the field that getAddress returns and that fromJson reads from "address".
     */
    public void setDetailAddress(String address) {
        this.address = address;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /**
     * The setter takes a primitive, so it can set a coordinate but never clear it back to null.
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Province, city and district are joined with no separator, and any null part prints as
        // "null".
        return "LocationBean{located=" + located + ", " + province + city + district + ", address='" + address
                + "', lon=" + longitude + ", lat=" + latitude + '}';
    }
}
