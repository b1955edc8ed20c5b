package com.smart.system.weather.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the weather screens. */
public abstract class BaseWeatherActivity extends AppCompatActivity {

    /** Dark status-bar icons over a light background, or light ones. */
    public abstract void setLightStatusBar(boolean isLight);
}
