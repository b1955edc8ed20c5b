/*
 * Binds the views of the merged current-weather layout. inflate attaches the layout's children
 * straight into the given parent, and that parent becomes the binding's root, so every field is
 * looked up inside it. Create one binding per parent: a second inflate would add the children
 * again, and each lookup would return the first copy it finds.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.smart.system.infostream.R;
import com.smart.system.weather.ui.HornView;
import com.smart.system.weather.ui.warning.WeatherWarningView;

/** View binding of layout smart_info_weather_cur_weather2 (a merge layout inflated into CurrentWeatherView2). */
public final class SmartInfoWeatherCurWeather2Binding implements ViewBinding {
  /**
   * Holds the parent passed to inflate rather than a separate layout root, because a merge layout
   * has no root view of its own.
   */
  @NonNull
  private final View rootView;
  /**
   * None of these views is marked non-null, because findViewById returns null for an id that the
   * parent's tree doesn't contain.
   */
  public final TextView tvWeather;
  public final TextView tvTemperature;
  public final View aqiContent;
  public final ImageView aqiImg;
  public final TextView aqiDescription;
  public final TextView tvOther;
  public final TextView tvRefreshTime;
  public final TextView tvError;
  public final View refreshProgressBar;
  public final View btnBroadcast;
  public final HornView hornView;
  public final TextView tvTextSpeech;
  public final WeatherWarningView btnWeatherWarning;

  private SmartInfoWeatherCurWeather2Binding(@NonNull View rootView) {
    this.rootView = rootView;
    tvWeather = rootView.findViewById(R.id.tvWeather);
    tvTemperature = rootView.findViewById(R.id.tvTemperature);
    aqiContent = rootView.findViewById(R.id.aqiContent);
    aqiImg = rootView.findViewById(R.id.aqiImg);
    aqiDescription = rootView.findViewById(R.id.aqiDescription);
    tvOther = rootView.findViewById(R.id.tvOther);
    tvRefreshTime = rootView.findViewById(R.id.tvRefreshTime);
    tvError = rootView.findViewById(R.id.tvError);
    refreshProgressBar = rootView.findViewById(R.id.refreshProgressBar);
    btnBroadcast = rootView.findViewById(R.id.btnBroadcast);
    hornView = rootView.findViewById(R.id.hornView);
    tvTextSpeech = rootView.findViewById(R.id.tvTextSpeech);
    btnWeatherWarning = rootView.findViewById(R.id.btnWeatherWarning);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoWeatherCurWeather2Binding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The two-argument inflate attaches to parent, which a merge layout requires; inflating a
    // merge layout with a null parent throws.
    inflater.inflate(R.layout.smart_info_weather_cur_weather2, parent);
    return new SmartInfoWeatherCurWeather2Binding(parent);
  }
}
