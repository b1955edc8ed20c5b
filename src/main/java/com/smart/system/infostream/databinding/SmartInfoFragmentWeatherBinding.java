/*
 * Declares the data-binding contract for the weather fragment layout: nine typed view fields, from
 * the action bar and refresh layout to the marquee area text, plus one bindable click listener.
 * The static inflate and bind methods all pass the layout id to the data-binding library, which
 * builds the concrete subclass and returns it cast to this type. The overloads without a component
 * just fill in the default binding component. Subclasses implement setClickListener, and
 * getClickListener reads back whatever they stored.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.smart.system.infostream.R$layout;
import com.smart.system.uikit.widget.CommonErrorView;
import com.smart.system.weather.ui.CustomRecyclerView;
import com.smart.system.weather.widget.MarqueeTextView;

public abstract class SmartInfoFragmentWeatherBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout actionBar;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnStartApp;

  @NonNull
  public final CommonErrorView errorPage;

  @NonNull
  public final TextView locationTips;

  @NonNull
  public final CustomRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Despite its name, this is a view field like the others; the subclass fills it from slot 0 of
   * its mapped views, the layout's RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MarqueeTextView tvArea;

  /**
   * Written by the subclass's setClickListener and read by getClickListener; null until a listener
   * is set.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  protected SmartInfoFragmentWeatherBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout actionBar, ImageView btnBack, TextView btnStartApp,
      CommonErrorView errorPage, TextView locationTips, CustomRecyclerView recyclerView,
      SmartRefreshLayout refreshLayout, RelativeLayout rootView, MarqueeTextView tvArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.btnBack = btnBack;
    this.btnStartApp = btnStartApp;
    this.errorPage = errorPage;
    this.locationTips = locationTips;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rootView = rootView;
    this.tvArea = tvArea;
  }

  /**
   * Implementations store the listener and schedule a rebind. Null is accepted, and the next
   * rebind passes it on to the views, clearing their click handling.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static SmartInfoFragmentWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SmartInfoFragmentWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SmartInfoFragmentWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object dataBindingComponent) {
    // With a null parent and false, the view is inflated detached; the component argument lets a
    // caller supply its own binding component instead of the default.
    return ViewDataBinding.<SmartInfoFragmentWeatherBinding>inflateInternal(inflater, R.layout.smart_info_fragment_weather, null, false, dataBindingComponent);
  }

  @Deprecated
  @NonNull
  public static SmartInfoFragmentWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dataBindingComponent) {
    return ViewDataBinding.<SmartInfoFragmentWeatherBinding>inflateInternal(inflater, R.layout.smart_info_fragment_weather, root, attachToRoot, dataBindingComponent);
  }

  public static SmartInfoFragmentWeatherBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SmartInfoFragmentWeatherBinding bind(@NonNull View view,
      @Nullable Object dataBindingComponent) {
    // The layout id tells the library which binding to build for the view; the cast then narrows
    // its result to this type.
    return (SmartInfoFragmentWeatherBinding)bind(dataBindingComponent, view, R.layout.smart_info_fragment_weather);
  }
}
