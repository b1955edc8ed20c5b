/*
 * Mutable holder for five device and location strings: IMEI, model, ROM version, city and GPS.
 * Each has a plain getter and setter and no checks.
 */
package f.f.f.tbl.f.a.infostream.newscard.model;

public class InfoStreamChannelParam {
    private String mImei;
    private String mModel;
    private String mRomVersion;
    private String mCity;
    private String mGps;


    /**
     * Leaves every field null until the setters fill them in.
     */
    public InfoStreamChannelParam() {
    }


    /**
     * The parameter order puts gps before city, which is the reverse of the field and getter
     * order. Callers must pass the two in this order.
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
