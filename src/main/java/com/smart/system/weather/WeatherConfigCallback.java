/*
 * Decides how a weather request proceeds once configuration has loaded. It can end with null, load
 * weather without a position, reuse a recent location, or start a fresh location request. Every
 * branch ends in the weather repository's loadWeather, either directly or through
 * WeatherLocationListener, using the callback and refresh flag held here.
 */
package com.smart.system.weather;

import android.content.Context;

import com.smart.system.commonlib.Callback;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.weather.bean.ConfigInfoBean;
import com.smart.system.weather.bean.WeatherBean;
import com.smart.system.weather.location.WeatherLocationManager;

import geo.LocationInfo;

import repository.ConfigRepository;
import repository.Repositories;

class WeatherConfigCallback extends ConfigRepository.ConfigCallback {
    final Callback<WeatherBean> callback;
    final Context context;
    final WeatherSdkManager manager;
    /**
     * Forwarded as the refresh argument of every loadWeather call; requestWeather fills it from
     * its showLocationPermissionDialog flag.
     */
    final boolean refresh;

    @Override
    public void onConfigLoaded(ConfigInfoBean configInfoBean, int code) {
        // A missing or default configuration ends the request here with a null result, so no
        // location or weather load is attempted.
        if (configInfoBean == null || configInfoBean.isDefault()) {
            if (DebugLogUtil.DEBUG) {
                DebugLogUtil.d("WeatherSdkManager", "getCurrentWeather 基本配置获取失败了");
            }
            Callback.call(callback, null);
        } else {
            //不支持获取位置时直接调用天气
            if (!configInfoBean.supportLocation() ) {
                if (DebugLogUtil.DEBUG) {
                    DebugLogUtil.d("WeatherSdkManager", "getCurrentWeather 配置不支持使用定位");
                }
                // Without location support the request goes straight to weather with an empty
                // LocationInfo, the same no-position value the other fallbacks use.
                Repositories.getWeatherRepository().loadWeather(new LocationInfo(),refresh, callback);
                return;
            }

            //获取距离上一次定位时间，如果小于5分钟，则使用缓存
            long currentTime = System.currentTimeMillis();
            LocationInfo lastLocation = WeatherLocationManager.getInstance().getLastLocation();
            // Math.abs accepts fixes within 300,000 ms on either side of now: a fix taken 299,999
            // ms ago is reused, while one taken 300,000 ms ago leads to a new location request.
            if (lastLocation != null && Math.abs(currentTime - lastLocation.getTime()) < 5 * 60 * 1000) {
                DebugLogUtil.d("WeatherSdkManager", "getCurrentWeather 距离上次定位成功不超过5分钟");
                Repositories.getWeatherRepository().loadWeather(lastLocation,refresh, callback);
                return;
            }

            //有定位权限时重新定位，否则，直接使用无位置进行天气请求
            if (PermissionHelper.hasLocationPermission(context)) {
                // The listener keeps a reference to this object, so either outcome loads weather
                // with the same callback and refresh flag.
                WeatherLocationManager.getInstance().requestLocation(context, 10 * 1000, new WeatherLocationListener(this));
            } else {
                DebugLogUtil.d("WeatherSdkManager", "getCurrentWeather 没有定位权限");
                Repositories.getWeatherRepository().loadWeather(new LocationInfo(),refresh, callback);
            }
        }
    }
    WeatherConfigCallback(WeatherSdkManager weatherSdkManager, Callback<WeatherBean> o2, boolean refresh, Context context) {
        this.manager = weatherSdkManager;
        this.callback = o2;
        this.refresh = refresh;
        this.context = context;
    }
}
