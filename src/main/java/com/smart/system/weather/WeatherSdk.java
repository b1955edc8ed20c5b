/*
 * Static entry points of the weather module, each delegating to WeatherSdkManager, whose singleton
 * holds the context and configuration set by init. init must run first, because getAppName and
 * getChannel dereference that configuration directly.
 */
package com.smart.system.weather;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import com.smart.system.commonlib.AppContextHolder;
import com.smart.system.commonlib.Callback;
import com.smart.system.weather.bean.WeatherBean;

/**
 * 天气模块对外提供的接口之一
 */
@Keep
public class WeatherSdk {

    /**
     * 初始化天气模块
     */
    @Keep
    public static void init(Context context, WeatherSdkConfig config) {
        WeatherSdkManager.getInstance().initialize(context, config);
    }

    /**
     * 获取天气模块配置信息
     */
    public WeatherSdkConfig getWeatherSdkConfig() {
        // Reads the same static configuration as the static accessors, so it returns null before
        // init.
        return WeatherSdkManager.getConfig();
    }

    public static Context getContext() {
        return WeatherSdkManager.getContext();
    }

    public static String getAppName() {
        WeatherSdkConfig config = WeatherSdkManager.getConfig();
        return config.getAppName();
    }

    public static String getChannel() {
        WeatherSdkConfig config = WeatherSdkManager.getConfig();
        return config.getSmartLibsChannel();
    }

    /**
     * 启动天气模块的独立页面
     *
     * @param taskId 通过intent的 from 字段传给页面
     */
    @Keep
    public static void startActivity(Activity activity, String taskId) {
        WeatherSdkManager.startActivity(activity, taskId);
    }

    /**
     * 获取当前位置和天气信息
     *
     * @param callback 回调
     */
    @Keep
    public static void getCurrentWeather(Callback<WeatherBean> callback) {
        // Uses the application context from AppContextHolder and never asks for the
        // location-permission dialog; concurrent calls share one request through fetchWeather.
        WeatherSdkManager.getInstance().fetchWeather(AppContextHolder.getContext(), false, callback);
    }

    @Keep
    public static WeatherWidget newWeatherWidget(Context context, boolean showLocationPermissionDialog, WeatherWidget.Listener listener) {
        // The returned widget is the presenter wrapping a WeatherWidget2 view.
        return WeatherSdkManager.newWeatherWidget(context, showLocationPermissionDialog, listener);
    }
}
