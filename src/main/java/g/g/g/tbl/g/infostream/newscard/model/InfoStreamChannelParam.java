/*
 * Holds five device and location strings as a mutable bean: IMEI, model, ROM version, GPS and
 * city. Each field is set either through the five-argument constructor or through its own setter,
 * and stays null until then.
 */
package g.g.g.tbl.g.infostream.newscard.model;

public class InfoStreamChannelParam {
    private String mCity;
    private String mGps;
    private String mImei;
    private String mModel;
    private String mRomVersion;

    /**
     * Leaves every field null; callers fill them in through the setters.
     */
    public InfoStreamChannelParam() {
    }

    /**
     * The argument order is imei, model, romVersion, gps, city, which differs from the order the
     * fields are declared in, so callers must follow this signature.
     */
    public InfoStreamChannelParam(String imei, String model, String romVersion, String gps, String city) {
        this.mImei = imei;
        this.mModel = model;
        this.mRomVersion = romVersion;
        this.mGps = gps;
        this.mCity = city;
    }

    public String getImei() {
        return this.mImei;
    }

    public String getModel() {
        return this.mModel;
    }

    public String getRomVersion() {
        return this.mRomVersion;
    }

    public String getGps() {
        return this.mGps;
    }

    public String getCity() {
        return this.mCity;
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

    public void setGps(String mGps) {
        this.mGps = mGps;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }
}
