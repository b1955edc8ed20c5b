package com.smart.sdk.weather.bean;

/**
 * The region whose weather the weather screen shows: its name, region code (empty: where the device is) and the
 * last weather fetched for it, as JSON, with when it was fetched.
 */
public class AddedRegion {
    public String name;
    public String idCode;
    public String weatherJson;
    public long updateTime;
    public long requestTime;

    public void setCode(String code) {
        this.idCode = code;
    }

    public void setWeatherJson(String weatherJson) {
        this.weatherJson = weatherJson;
    }
}
