/*
 * Plain mutable holder of five device and location strings, filled by the full constructor or by
 * setters; nothing is validated.
 */
package e.e.e.tbl.e.a.infostream.newscard.model;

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
		this.mCity = city;
	}
	public void setGps(String gps) {
		this.mGps = gps;
	}
	public void setImei(String imei) {
		this.mImei = imei;
	}
	public void setModel(String model) {
		this.mModel = model;
	}
	public void setRomVersion(String romVersion) {
		this.mRomVersion = romVersion;
	}
	
	/**
	 * Leaves every field null until the setters run.
	 */
	public InfoStreamChannelParam() {
	}
	
	/**
	 * Argument order is imei, model, rom, gps, city; all are strings, so a swap still compiles.
	 */
	public InfoStreamChannelParam(String imei,String model, String rom, String gps, String city) {
		mImei = imei;
		mModel = model;
		mRomVersion = rom;
		mGps = gps;
		mCity = city;
	}
}
