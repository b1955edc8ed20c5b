/*
 * Mutable holder for device and location strings (IMEI, model, system version, GPS, city); the
 * no-argument constructor leaves every field null until a setter is called.
 */
package b.b.b.tbl.b.a.infostream.newscard.model;

public class InfoStreamChannelParam {
    private String mGps;    //gps信息

    private String mCity;   //城市信息

    private String mImei;

    private String mModel;   //手机型号

    private String mRomVersion; //手机系统版本

    public InfoStreamChannelParam() {
    }

    /**
     * Argument order differs from field order: IMEI, model and ROM version come before GPS and
     * city, so swapped arguments silently land in the wrong fields.
     */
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
