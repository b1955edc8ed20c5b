package com.smart.sdk.weather.manager;

import com.smart.sdk.weather.bean.PlateAdConfigBean;
import com.smart.system.weather.bean.ConfigInfoBean;

import weather.WeatherManager;

/** The weather screen's config, read from the weather module's base config (null until that is loaded). */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public PlateAdConfigBean getConfig() {
        ConfigInfoBean config = WeatherManager.getConfigInfo();
        return config == null || config.isDefault() ? null : PlateAdConfigBean.from(config);
    }
}
