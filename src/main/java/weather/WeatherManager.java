/*
 * Holds the single process-wide pair of weather models, created eagerly when the class loads, and
 * exposes them through static accessors. init loads the configuration cache and then restores the
 * saved current-location weather. getConfigInfo returns whatever the configuration cache currently
 * holds.
 */
package weather;

import android.content.Context;

import com.smart.system.weather.bean.ConfigInfoBean;

public class WeatherManager {

    private WeatherInfoModel weatherInfoModel;
    private ConfigInfoCache configInfoModel;

    private static WeatherManager instance;

    static {
        instance = new WeatherManager();
    }

    private WeatherManager() {
        weatherInfoModel = new WeatherInfoModel();
        configInfoModel = new ConfigInfoCache();
    }

    public void init(Context context) {
        configInfoModel.load(context);
        weatherInfoModel.restoreCurrentWeather(context);
    }

    public static ConfigInfoBean getConfigInfo() {
        return instance.configInfoModel.getData();
    }

    public static ConfigInfoCache getConfigInfoModel() {
        return instance.configInfoModel;
    }

    public static WeatherManager getInstance() {
        return instance;
    }

    public static WeatherInfoModel getWeatherInfoModel() {
        return getInstance().weatherInfoModel;
    }

}
