package com.smart.sdk.weather.adapter;

/** Taps on the weather rows, and rows that changed (an ad that loaded or failed). */
public interface WeatherAdapterListener {
    void onItemClick(Object itemData, int weatherType);

    void onItemChanged(boolean success, Object itemData, int weatherType);
}
