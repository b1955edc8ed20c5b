/*
 * Holds typed references to the views of the smart_info_weather_rv_item_hour24 layout: a
 * LineChart24View, sunrise and sunset image and text pairs, a titleLine view and a title TextView.
 * Both inflate overloads inflate the layout and pass its root to bind, and callers with an already
 * inflated root can call bind directly. bind resolves all seven child ids and only then builds the
 * instance through the private constructor. If any id is missing, or the root is not a
 * LinearLayout, no instance is created.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.smart.system.infostream.R;
import com.smart.system.weather.ui.LineChart24View;

/**
 * 24h天气折线图模块
 */
public final class SmartInfoWeatherRvItemHour24Binding implements ViewBinding {
  /**
   * Returned by getRoot; typed LinearLayout because bind casts the given root to that type before
   * constructing.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LineChart24View lineChart;

  @NonNull
  public final ImageView sunriseImg;

  @NonNull
  public final TextView sunriseText;

  @NonNull
  public final ImageView sunsetImg;

  @NonNull
  public final TextView sunsetText;

  @NonNull
  public final View titleLine;

  @NonNull
  public final TextView tvTitle;

  private SmartInfoWeatherRvItemHour24Binding(@NonNull LinearLayout rootView,
      @NonNull LineChart24View lineChart, @NonNull ImageView sunriseImg,
      @NonNull TextView sunriseText, @NonNull ImageView sunsetImg, @NonNull TextView sunsetText,
      @NonNull View titleLine, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.lineChart = lineChart;
    this.sunriseImg = sunriseImg;
    this.sunriseText = sunriseText;
    this.sunsetImg = sunsetImg;
    this.sunsetText = sunsetText;
    this.titleLine = titleLine;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from a container and stays detached.
   */
  @NonNull
  public static SmartInfoWeatherRvItemHour24Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to inflate only for its layout params, with attaching forced off; addView
   * then attaches when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static SmartInfoWeatherRvItemHour24Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.smart_info_weather_rv_item_hour24, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartInfoWeatherRvItemHour24Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id in id before the null check, so a break leaves id naming the first
    // missing view and skips every later lookup. For example, if sunrise_text is absent, lineChart
    // and sunrise_img are found, id holds R.id.sunrise_text, and the code after the block reports
    // that resource name.
    missingId: {
      id = R.id.lineChart;
      LineChart24View lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.sunrise_img;
      ImageView sunriseImg = ViewBindings.findChildViewById(rootView, id);
      if (sunriseImg == null) {
        break missingId;
      }

      id = R.id.sunrise_text;
      TextView sunriseText = ViewBindings.findChildViewById(rootView, id);
      if (sunriseText == null) {
        break missingId;
      }

      id = R.id.sunset_img;
      ImageView sunsetImg = ViewBindings.findChildViewById(rootView, id);
      if (sunsetImg == null) {
        break missingId;
      }

      id = R.id.sunset_text;
      TextView sunsetText = ViewBindings.findChildViewById(rootView, id);
      if (sunsetText == null) {
        break missingId;
      }

      id = R.id.titleLine;
      View titleLine = ViewBindings.findChildViewById(rootView, id);
      if (titleLine == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new SmartInfoWeatherRvItemHour24Binding((LinearLayout) rootView, lineChart, sunriseImg,
          sunriseText, sunsetImg, sunsetText, titleLine, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
