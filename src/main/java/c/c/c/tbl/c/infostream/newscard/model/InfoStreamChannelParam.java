/*
 * Mutable holder for five device and location strings (IMEI, model, ROM version, GPS, city),
 * filled either through the full constructor or through the setters one field at a time.
 */
package c.c.c.tbl.c.infostream.newscard.model;

/**
 * 获取频道时的参数
 */
public class InfoStreamChannelParam {
    private String mImei;
    private String mModel;
    private String mRomVersion;
    private String mGps;
    private String mCity;

    /**
     * Leaves every field null until a setter runs; InfoStreamNewsParam's constructors call this
     * one implicitly.
     */
    public InfoStreamChannelParam(){

    }

    public InfoStreamChannelParam(String imei, String model, String romVersion, String gps, String city) {
        mImei = imei;
        mModel = model;
        mRomVersion = romVersion;
        mGps = gps;
        mCity = city;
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
