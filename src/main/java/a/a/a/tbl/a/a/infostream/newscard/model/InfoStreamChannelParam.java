/*
 * Holds the device and location values sent with a news request (IMEI, model, ROM version, GPS and
 * city) as plain mutable fields, read and written through getters and setters.
 */
package a.a.a.tbl.a.a.infostream.newscard.model;

/**
 * <p>
 * 请求新闻数据时候的请求参数封装
 * </p>
 */

public class InfoStreamChannelParam {
    private String mImei;
    private String mModel;
    private String mRomVersion;
    private String mGps;
    private String mCity;

    /**
     * Leaves every field null; callers such as the subclass constructors fill them later through
     * the setters.
     */
    public InfoStreamChannelParam() {
    }

    /**
     * Stores the five arguments as given, without checks, so null or empty values pass through
     * unchanged.
     */
    public InfoStreamChannelParam(String imei, String model, String romVersion,
                                  String gps, String city) {
        this.mImei = imei;
        this.mModel = model;
        this.mRomVersion = romVersion;
        this.mGps = gps;
        this.mCity = city;
    }

    public String getCity() {
        return mCity;
    }

    public String getGps() {
        return mGps;
    }

    public String getImei() {
        return mImei;
    }

    public String getModel() {
        return mModel;
    }

    public String getRomVersion() {
        return mRomVersion;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public void setGps(String gps) {
        this.mGps = gps;
    }

    public void setImei(String imei) {
        this.mImei = imei;
    }

    public void setModel(String model) {
        this.mModel = model;
    }

    public void setRomVersion(String romVersion) {
        this.mRomVersion = romVersion;
    }
}
