/*
 * Assembles the typed rows for the home weather screen from a WeatherBean and delivers them
 * together with the weather once WeatherSdkManager answers. loadWeather is the entry point.
 * buildItems lays the rows out in a fixed order, and addSectionIfConfigured inserts an ad row
 * after a section when the remote config names that section's key. The constructor and onDestroy
 * hold no state and do no work.
 */
package com.smart.system.weather.ui;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import weather.WeatherManager;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.data.EventParams;
import com.smart.system.infostream.entity.AdData;
import com.smart.system.weather.bean.ConfigInfoBean;
import com.smart.system.weather.bean.WeatherBean;

import forecast.DayForecastBean;

import wrapper.ServerItemWrapper;

import java.util.ArrayList;
import java.util.List;

import weather2.WeatherSdkManager;
import weather2.WeatherTextUtils;

public class HomeWeatherActivityPresenter {

    public HomeWeatherActivityPresenter(Context context) {

    }

    public void onDestroy() {

    }

    /**
     * Adds nothing in pure mode, for a null key or config, or when ads are disabled. Otherwise it
     * appends at most one ad row, type 4, for the first section ad whose position equals the key;
     * an entry with a null position never matches.
     */
    private void addSectionIfConfigured(ConfigInfoBean configInfoBean, String configKey, List<ServerItemWrapper<?>> rvData){
        if(AppContext.isPureMode()){
            return;
        }
        if(configKey == null){
            return;
        }
        if(configInfoBean == null){
            return;
        }
        if(configInfoBean.isAdDisabled()){
            return;
        }

        List<ConfigInfoBean.SectionAd> list = configInfoBean.getSectionAdList();
        if(!CollectionUtils.isEmpty(list)){
            for(int i = 0; i < list.size(); i++){
                ConfigInfoBean.SectionAd item = list.get(i);
                if(configKey.equals(item.getPosition())){
                    rvData.add(new ServerItemWrapper<>(new AdData(item.getAdId(), "weather_section"), 4));
                    break;
                }
            }
        }
    }

    /**
     * Rows in order: type 1 with the speak text, optional "now_weather" ad, type 6, optional
     * "today_weather" ad, type 2 with its "weather_15day" ad only when a forecast exists, type 3,
     * optional "weather_24" ad, then a closing type 5 row with no data.
     */
    private @Nullable List<ServerItemWrapper<?>> buildItems(WeatherBean weather){
        if(weather == null){
            return null;
        }
        List<DayForecastBean> dayForecast = weather.getForecastList();
        ConfigInfoBean configInfoBean = WeatherManager.getConfigInfo();
        List<ServerItemWrapper<?>> rvData = new ArrayList<>();

        ServerItemWrapper<WeatherBean> w = new ServerItemWrapper<>(weather, 1);
        String currentWeatherContent = WeatherTextUtils.getSpeakContent(weather, true);
        // The spoken summary is computed once here and carried on the first row under the key
        // "speakContent".
        w.putExtra("speakContent", currentWeatherContent);
        rvData.add(w);

        addSectionIfConfigured(configInfoBean, "now_weather", rvData);

        rvData.add(new ServerItemWrapper<>(weather, 6));

        addSectionIfConfigured(configInfoBean, "today_weather", rvData);

        if (!CollectionUtils.isEmpty(dayForecast)) {
            rvData.add(new ServerItemWrapper<>(dayForecast, 2));
            addSectionIfConfigured(configInfoBean, "weather_15day", rvData);
        }

        rvData.add(new ServerItemWrapper<>(weather, 3));

        addSectionIfConfigured(configInfoBean, "weather_24", rvData);

        rvData.add(new ServerItemWrapper<>(null, 5));

        return rvData;

    }

    /**
     * A null weather yields null rvData; the done callback still receives both entries, so it must
     * handle the null case.
     */
    public void loadWeather(Activity activity, boolean forceLocate, Callback<EventParams> doneCallback) {
        WeatherSdkManager.getInstance().requestWeather(activity, forceLocate, new Callback<WeatherBean>() {
            @Override
            public void call(@Nullable WeatherBean weather) {
                List<ServerItemWrapper<?>> items = buildItems(weather);
                EventParams eventParams = new EventParams()
                    .put("rvData", items)
                    .put("weather", weather);

                Callback.call(doneCallback, eventParams);
            }
        });
    }


}
