/*
 * Holds the device and location values of a request (IMEI, model, ROM version, GPS text, city) as
 * plain mutable strings, filled all at once through the five-argument constructor or one by one
 * through the setters; InfoStreamNewsParam extends it with tab and page fields.
 */
package b.b.b.tbl.b.infostream.newscard.model;

public class InfoStreamChannelParam {

    private String mImei;
    private String mModel;
    private String mRomVersion;
    private String mGps;
    private String mCity;

    /**
     * Leaves every field null until the matching setter is called.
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
