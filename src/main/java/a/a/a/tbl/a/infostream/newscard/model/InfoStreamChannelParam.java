/*
 * Holds device and location strings (IMEI, model, ROM version, GPS, city) as a plain bean whose
 * values are set through the five-argument constructor or the setters and read back unchanged.
 */
package a.a.a.tbl.a.infostream.newscard.model;

public class InfoStreamChannelParam {

    private String mImei;
    private String mModel;
    private String mRomVersion;
    private String mGps;
    private String mCity;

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

    /**
     * Leaves all five fields null until the setters are called.
     */
    public InfoStreamChannelParam() {
    }

    /**
     * Arguments are stored in the order imei, model, romVersion, gps, city; since all are strings,
     * swapping two compiles but mixes up the fields.
     */
    public InfoStreamChannelParam(String imei, String model, String romVersion, String gps, String city) {
        mImei = imei;
        mModel = model;
        mRomVersion = romVersion;
        this.mGps = gps;
        this.mCity = city;
    }
}
