/*
 * Declares the data-binding base for a screen with a back button and four setting items. It keeps
 * final, non-null references to those views and a bindable click listener, which the implementing
 * subclass applies through setClickListener. Instances come from the static inflate methods, which
 * call ViewDataBinding.inflateInternal with no parent and no attach, so the caller must add the
 * returned root to the view tree.
 */
package com.smart.app.jijia.xin.todayBigLook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.smart.system.uikit.setting.SettingGroup;
import com.smart.system.uikit.setting.SettingItem;

public abstract class ActivityAbloutBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final SettingItem firstSettingItem;

  @NonNull
  public final SettingItem secondSettingItem;

  @NonNull
  public final SettingItem thirdSettingItem;

  @NonNull
  public final SettingItem fourthSettingItem;

  /**
   * Null until setClickListener is called; the subclass reads it when bindings run.
   */
  @Bindable
  protected View.OnClickListener clickListener;

  protected ActivityAbloutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView actionBarTitle, FrameLayout contentFrame, ImageButton backButton,
      SettingItem firstSettingItem, SettingItem secondSettingItem, SettingItem thirdSettingItem,
      SettingItem fourthSettingItem, SettingGroup settingGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.firstSettingItem = firstSettingItem;
    this.secondSettingItem = secondSettingItem;
    this.thirdSettingItem = thirdSettingItem;
    this.fourthSettingItem = fourthSettingItem;
  }

  /**
   * Passing null removes the listeners from the views at the next rebind.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @NonNull
  public static ActivityAbloutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default DataBindingComponent taken from DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAbloutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, 2131492892, null, false, component);
  }
}
