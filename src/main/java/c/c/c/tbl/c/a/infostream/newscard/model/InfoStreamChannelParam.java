/*
 * Holds the device and location values a channel request sends (IMEI, model, ROM version, GPS,
 * city) as plain mutable fields with getters and setters and no checks.
 */
package c.c.c.tbl.c.a.infostream.newscard.model;

/**
 *
 * Description: The initial request channel needs to pass in the parameters
 */

public class InfoStreamChannelParam {
    private String mImei;
    private String mRomVersion;
    private String mGps;
    private String mCity;
    private String mModel;

    /**
     * Leaves every field null until its setter is called.
     */
    public InfoStreamChannelParam(){
    }

    /**
     * Arguments come in the order imei, model, romVersion, gps, city, which differs from the field
     * order, so positional calls must follow this signature.
     */
    public InfoStreamChannelParam(String imei, String model, String romVersion, String gps, String city){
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
        mCity = city;
    }

    public void setGps(String gps) {
        mGps = gps;
    }

    public void setImei(String imei) {
        mImei = imei;
    }

    public void setModel(String model) {
        mModel = model;
    }

    public void setRomVersion(String romVersion) {
        mRomVersion = romVersion;
    }
}
