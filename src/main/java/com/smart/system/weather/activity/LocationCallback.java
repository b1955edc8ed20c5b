package com.smart.system.weather.activity;

import androidx.annotation.NonNull;

import com.smart.system.weather.location.BaiduMapLocationHelper;

import location.LocationBean;

/** Loads the weather screen's weather once the device is located, or failed to be (then by IP). */
class LocationCallback implements BaiduMapLocationHelper.LocationCallback {
    private final HomeWeatherActivity activity;

    LocationCallback(HomeWeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(@NonNull LocationBean location) {
        activity.loadSelectedRegionWeather();
    }

    @Override
    public void onError(int errCode, String error) {
        activity.loadSelectedRegionWeather();
    }
}
