/*
 * Binds the smart_info_weather_warning_view layout by inflating it directly into a required parent
 * and treating that parent as the root. The binding's root is therefore the caller's container,
 * not a newly inflated view. Besides bind, the only entry point is inflate, which attaches at
 * once. bind then finds the ImageSwitcher and the weatherWarningText TextView under the given
 * view.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.smart.system.infostream.R;

import java.util.Objects;

/**
 * 预警控件
 */
public final class SmartInfoWeatherWarningViewBinding implements ViewBinding {
  /**
   * Typed as plain View because bind receives the caller's parent without any cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageSwitcher imageSwitcher;

  @NonNull
  public final TextView weatherWarningText;

  private SmartInfoWeatherWarningViewBinding(@NonNull View rootView,
      @NonNull ImageSwitcher imageSwitcher, @NonNull TextView weatherWarningText) {
    this.rootView = rootView;
    this.imageSwitcher = imageSwitcher;
    this.weatherWarningText = weatherWarningText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoWeatherWarningViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException whose message is parent, before any
    // inflation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent, so bind is given parent
    // rather than the returned view.
    inflater.inflate(R.layout.smart_info_weather_warning_view, parent);
    return bind(parent);
  }

  @NonNull
  public static SmartInfoWeatherWarningViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.imageSwitcher;
      ImageSwitcher imageSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (imageSwitcher == null) {
        break missingId;
      }

      id = R.id.weatherWarningText;
      TextView weatherWarningText = ViewBindings.findChildViewById(rootView, id);
      if (weatherWarningText == null) {
        break missingId;
      }

      // No cast is applied, so any View type that contains both ids is accepted as the root.
      return new SmartInfoWeatherWarningViewBinding(rootView, imageSwitcher, weatherWarningText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
