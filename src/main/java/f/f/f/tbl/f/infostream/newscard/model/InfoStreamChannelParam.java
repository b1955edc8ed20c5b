/*
 * Holds the device and location strings (IMEI, model, ROM version, GPS, city) used as channel
 * request parameters, with plain getters and setters and no validation.
 */
package f.f.f.tbl.f.infostream.newscard.model;

public class InfoStreamChannelParam {

    private String mImei;

    private String mModel;

    private String mRomVersion;

    private String mGps;

    private String mCity;

    /**
     * Leaves every field null. InfoStreamNewsParam's constructors call this one implicitly, so its
     * inherited device fields start null until the setters fill them.
     */
    public InfoStreamChannelParam() {

    }

    public InfoStreamChannelParam(String mImei, String mModel, String mRomVersion, String mGps, String mCity) {
        this.mImei = mImei;
        this.mModel = mModel;
        this.mRomVersion = mRomVersion;
        this.mGps = mGps;
        this.mCity = mCity;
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
