/*
 * Holds the device and location strings sent when requesting channels: IMEI, model, ROM version,
 * GPS and city. The no-argument constructor leaves all five null for setters to fill, and
 * InfoStreamNewsParam's constructors call it implicitly.
 */
package d.d.d.tbl.d.infostream.newscard.model;

/**
 * @description: 请求发现的参数
 */
public class InfoStreamChannelParam {
    private String mImei;
    private String mModel;
    private String mRomVersion;
    private String mGps;
    private String mCity;

    public InfoStreamChannelParam(){

    }

    /**
     * Stores each argument exactly as given, with no checks, so null values pass through to the
     * getters.
     */
    public InfoStreamChannelParam(String imei, String model, String romVersion, String gps, String city) {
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

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    public void setGps(String mGps) {
        this.mGps = mGps;
    }

    public void setImei(String mImei) {
        this.mImei = mImei;
    }

    public void setModel(String mModel) {
        this.mModel = mModel;
    }

    public void setRomVersion(String mRomVersion) {
        this.mRomVersion = mRomVersion;
    }
}
