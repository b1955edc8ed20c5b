/*
 * Receives the result of a location request started by WeatherConfigCallback and always goes on to
 * load weather with the owner's refresh flag and callback, so the caller is answered whether
 * location succeeds or fails.
 */
package com.smart.system.weather;

import androidx.annotation.NonNull;

import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.weather.location.BaiduMapLocationHelper;

import geo.LocationInfo;

import repository.Repositories;

class WeatherLocationListener implements BaiduMapLocationHelper.LocationCallback {
    final WeatherConfigCallback owner;

    @Override
    public void onError(int errorCode, String errorMessage) {
        DebugLogUtil.d("WeatherSdkManager", "getCurrentWeather.onSuccess 定位失败 %d, %s", errorCode, errorMessage);
        // A failed fix falls back to an empty LocationInfo rather than ending the request with
        // null.
        Repositories.getWeatherRepository().loadWeather(new LocationInfo(),owner.refresh, owner.callback);
    }

    @Override
    public void onSuccess(@NonNull LocationInfo location) {
        DebugLogUtil.d("WeatherSdkManager", "getCurrentWeather.onSuccess 定位成功 %s", location);
        Repositories.getWeatherRepository().loadWeather(location,owner.refresh, owner.callback);
    }


    WeatherLocationListener(WeatherConfigCallback weatherConfigCallback) {
        owner = weatherConfigCallback;
    }
}
