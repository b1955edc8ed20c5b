package com.smart.sdk.weather.adapter;

import com.smart.system.weather.bean.WeatherBean;

/** A weather row of the weather screen: 1 current weather, 2 today and tomorrow, 3 the next 24 hours. */
public class WeatherItem {
    private WeatherBean weather;
    private long updateTime;
    private int type;

    public WeatherBean getWeather() {
        return weather;
    }

    public void setWeather(WeatherBean weather) {
        this.weather = weather;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
