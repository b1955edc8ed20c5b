package com.smart.sdk.weather.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.smart.sdk.weather.PrefUtils;
import com.smart.sdk.weather.bean.AddedRegion;
import com.smart.sdk.weather.network.resp.ApiResponse;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.FnRunnable;
import com.smart.system.weather.bean.WeatherBean;

import weather2.WeatherSdkManager;

/**
 * The weather screen's region and its weather: the region is kept in the preferences; its weather comes from the
 * weather manager, which locates the device (or asks by IP) and asks the weather server.
 */
public final class RegionWeatherManager {
    private static final RegionWeatherManager INSTANCE = new RegionWeatherManager();

    private RegionWeatherManager() {
    }

    public static RegionWeatherManager getInstance() {
        return INSTANCE;
    }

    public AddedRegion getSelectedRegion(Context context) {
        String json = PrefUtils.getString(context, "selected_region", null);
        return json == null ? null : new Gson().fromJson(json, AddedRegion.class);
    }

    public void saveRegion(Context context, AddedRegion region, FnRunnable<?> done) {
        PrefUtils.putString(context, "selected_region", new Gson().toJson(region));
        Callback.call(done, null);
    }

    /** requestType 1: where the device is; 0: the region's code (the weather server answers by place). */
    public void requestWeather(Context context, AddedRegion region, int requestType,
                               FnRunnable<ApiResponse<WeatherBean>> callback) {
        WeatherSdkManager.getInstance().requestWeather(context, true, new Callback<WeatherBean>() {
            @Override
            public void call(WeatherBean weather) {
                Callback.call(callback, weather != null ? new ApiResponse<>(0, weather) : new ApiResponse<>(1000, null));
            }
        });
    }
}
