/*
 * Mutable holder for device and location details (identifier list, vendor and model, ROM version,
 * GPS and city) passed to the news-fetching interface. The five-argument constructor fills all of
 * them at once. The no-argument constructor leaves them null, to be filled later through the
 * setters.
 */
package g.g.g.tbl.g.a.infostream.newscard.model;

/**
 * 获取资讯接口传递参数类
 *
 */

public class InfoStreamChannelParam {

    // 手机终端的编号列表
    private String mImei;
    // 终端厂商和型号
    private String mModel;
    // 终端ROM版本
    private String mRomVersion;
    // gps信息
    private String mGps;
    // 用户所在城市
    private String mCity;

    /**
     * Every field stays null here; InfoStreamNewsParam's constructors reach this one implicitly,
     * so its inherited fields also start null.
     */
    public InfoStreamChannelParam(){

    }

    /**
     *
     * @param imei  手机终端的编号列表
     * @param model 终端厂商和型号
     * @param romVersion 终端ROM版本
     * @param gps   gps信息
     * @param city  用户所在城市
     */
    public InfoStreamChannelParam(String imei, String model,String romVersion,String gps, String city){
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

    /**
     * Setters store the value exactly as given, including null, with no validation.
     */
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
