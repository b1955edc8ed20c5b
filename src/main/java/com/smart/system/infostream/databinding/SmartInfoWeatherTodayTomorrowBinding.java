/*
 * Holds typed references to the views of the smart_info_weather_today_tomorrow layout. The layout
 * has matching today and tomorrow groups, each with a RelativeLayout container, three TextViews
 * and an ImageView, plus the LinearLayout areaTomorrowContrast and the TextView
 * tvTomorrowContrast. The one-argument inflate delegates to the three-argument one, which inflates
 * the layout and passes the root to bind. bind resolves all twelve child ids in a fixed order and
 * stops at the first one that is absent, so an instance exists only when the whole set is present.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.smart.system.infostream.R;

/**
 * 今日以及明日简介模块
 */
public final class SmartInfoWeatherTodayTomorrowBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the root to LinearLayout when building the instance.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is assigned once in the private constructor, from a lookup that bind has
   * already checked for null.
   */
  @NonNull
  public final LinearLayout areaTomorrowContrast;

  @NonNull
  public final RelativeLayout todayContent;

  @NonNull
  public final TextView todayInfo;

  @NonNull
  public final TextView todayT;

  @NonNull
  public final TextView todayView;

  @NonNull
  public final ImageView todayWeatherImg;

  @NonNull
  public final TextView tomInfo;

  @NonNull
  public final TextView tomT;

  @NonNull
  public final TextView tomView;

  @NonNull
  public final ImageView tomWeatherImg;

  @NonNull
  public final RelativeLayout tomorrowContent;

  @NonNull
  public final TextView tvTomorrowContrast;

  private SmartInfoWeatherTodayTomorrowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout areaTomorrowContrast, @NonNull RelativeLayout todayContent,
      @NonNull TextView todayInfo, @NonNull TextView todayT, @NonNull TextView todayView,
      @NonNull ImageView todayWeatherImg, @NonNull TextView tomInfo, @NonNull TextView tomT,
      @NonNull TextView tomView, @NonNull ImageView tomWeatherImg,
      @NonNull RelativeLayout tomorrowContent, @NonNull TextView tvTomorrowContrast) {
    this.rootView = rootView;
    this.areaTomorrowContrast = areaTomorrowContrast;
    this.todayContent = todayContent;
    this.todayInfo = todayInfo;
    this.todayT = todayT;
    this.todayView = todayView;
    this.todayWeatherImg = todayWeatherImg;
    this.tomInfo = tomInfo;
    this.tomT = tomT;
    this.tomView = tomView;
    this.tomWeatherImg = tomWeatherImg;
    this.tomorrowContent = tomorrowContent;
    this.tvTomorrowContrast = tvTomorrowContrast;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoWeatherTodayTomorrowBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartInfoWeatherTodayTomorrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root take the parent's layout params; attaching is
    // a separate addView step and needs a non-null parent.
    View root = inflater.inflate(R.layout.smart_info_weather_today_tomorrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartInfoWeatherTodayTomorrowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is overwritten before every lookup, so at a break it holds the failing id. For example,
    // if tom_view is missing, the eight lookups before it succeed, id is R.id.tom_view, and the
    // remaining three lookups never run.
    missingId: {
      id = R.id.areaTomorrowContrast;
      LinearLayout areaTomorrowContrast = ViewBindings.findChildViewById(rootView, id);
      if (areaTomorrowContrast == null) {
        break missingId;
      }

      id = R.id.today_content;
      RelativeLayout todayContent = ViewBindings.findChildViewById(rootView, id);
      if (todayContent == null) {
        break missingId;
      }

      id = R.id.today_info;
      TextView todayInfo = ViewBindings.findChildViewById(rootView, id);
      if (todayInfo == null) {
        break missingId;
      }

      id = R.id.today_t;
      TextView todayT = ViewBindings.findChildViewById(rootView, id);
      if (todayT == null) {
        break missingId;
      }

      id = R.id.today_view;
      TextView todayView = ViewBindings.findChildViewById(rootView, id);
      if (todayView == null) {
        break missingId;
      }

      id = R.id.today_weather_img;
      ImageView todayWeatherImg = ViewBindings.findChildViewById(rootView, id);
      if (todayWeatherImg == null) {
        break missingId;
      }

      id = R.id.tom_info;
      TextView tomInfo = ViewBindings.findChildViewById(rootView, id);
      if (tomInfo == null) {
        break missingId;
      }

      id = R.id.tom_t;
      TextView tomT = ViewBindings.findChildViewById(rootView, id);
      if (tomT == null) {
        break missingId;
      }

      id = R.id.tom_view;
      TextView tomView = ViewBindings.findChildViewById(rootView, id);
      if (tomView == null) {
        break missingId;
      }

      id = R.id.tom_weather_img;
      ImageView tomWeatherImg = ViewBindings.findChildViewById(rootView, id);
      if (tomWeatherImg == null) {
        break missingId;
      }

      id = R.id.tomorrow_content;
      RelativeLayout tomorrowContent = ViewBindings.findChildViewById(rootView, id);
      if (tomorrowContent == null) {
        break missingId;
      }

      id = R.id.tvTomorrowContrast;
      TextView tvTomorrowContrast = ViewBindings.findChildViewById(rootView, id);
      if (tvTomorrowContrast == null) {
        break missingId;
      }

      // Arguments follow the lookup order above. The cast throws ClassCastException if the root is
      // not a LinearLayout, even when every child was found.
      return new SmartInfoWeatherTodayTomorrowBinding((LinearLayout) rootView,
          areaTomorrowContrast, todayContent, todayInfo, todayT, todayView, todayWeatherImg,
          tomInfo, tomT, tomView, tomWeatherImg, tomorrowContent, tvTomorrowContrast);
    }
    // Turns the failing int id into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
