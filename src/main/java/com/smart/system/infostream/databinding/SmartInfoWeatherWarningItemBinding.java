/*
 * Holds typed references to the views of the smart_info_weather_warning_item layout: eight
 * TextViews, including btnExpand, and one ImageView, wraningImg, under a LinearLayout root.
 * Callers use either inflate overload or pass an existing root to bind. Every route ends in bind,
 * which resolves the nine child ids one at a time and passes them, in lookup order, to the private
 * constructor. A missing child id or a root of another type stops bind before any instance is
 * made.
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

/**
 * 天气预警模块-单项
 */
public final class SmartInfoWeatherWarningItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a TextView, so the view with id btnExpand must be a TextView or a subclass;
   * otherwise the typed lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final TextView btnExpand;

  @NonNull
  public final TextView warningTime;

  @NonNull
  public final TextView warningTitle;

  /**
   * Field names follow their ids as written in bind; for example, R.id.wraning_des is stored in
   * wraningDes.
   */
  @NonNull
  public final TextView wraningDes;

  @NonNull
  public final ImageView wraningImg;

  @NonNull
  public final TextView wraningYujing;

  @NonNull
  public final TextView xiaobaikeTitle;

  @NonNull
  public final TextView xiaobaoke;

  @NonNull
  public final TextView yujingTitle;

  private SmartInfoWeatherWarningItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnExpand, @NonNull TextView warningTime, @NonNull TextView warningTitle,
      @NonNull TextView wraningDes, @NonNull ImageView wraningImg, @NonNull TextView wraningYujing,
      @NonNull TextView xiaobaikeTitle, @NonNull TextView xiaobaoke, @NonNull TextView yujingTitle) {
    this.rootView = rootView;
    this.btnExpand = btnExpand;
    this.warningTime = warningTime;
    this.warningTitle = warningTitle;
    this.wraningDes = wraningDes;
    this.wraningImg = wraningImg;
    this.wraningYujing = wraningYujing;
    this.xiaobaikeTitle = xiaobaikeTitle;
    this.xiaobaoke = xiaobaoke;
    this.yujingTitle = yujingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoWeatherWarningItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attaching off, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartInfoWeatherWarningItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, supplies layout params only; attaching is done by addView below
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.smart_info_weather_warning_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartInfoWeatherWarningItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is stored before its lookup, so a break leaves id at the first missing view. For
    // example, if xiaobaoke is absent, the seven earlier lookups succeed and yujing_title is never
    // searched.
    missingId: {
      id = R.id.btnExpand;
      TextView btnExpand = ViewBindings.findChildViewById(rootView, id);
      if (btnExpand == null) {
        break missingId;
      }

      id = R.id.warning_time;
      TextView warningTime = ViewBindings.findChildViewById(rootView, id);
      if (warningTime == null) {
        break missingId;
      }

      id = R.id.warning_title;
      TextView warningTitle = ViewBindings.findChildViewById(rootView, id);
      if (warningTitle == null) {
        break missingId;
      }

      id = R.id.wraning_des;
      TextView wraningDes = ViewBindings.findChildViewById(rootView, id);
      if (wraningDes == null) {
        break missingId;
      }

      id = R.id.wraning_img;
      ImageView wraningImg = ViewBindings.findChildViewById(rootView, id);
      if (wraningImg == null) {
        break missingId;
      }

      id = R.id.wraning_yujing;
      TextView wraningYujing = ViewBindings.findChildViewById(rootView, id);
      if (wraningYujing == null) {
        break missingId;
      }

      id = R.id.xiaobaike_title;
      TextView xiaobaikeTitle = ViewBindings.findChildViewById(rootView, id);
      if (xiaobaikeTitle == null) {
        break missingId;
      }

      id = R.id.xiaobaoke;
      TextView xiaobaoke = ViewBindings.findChildViewById(rootView, id);
      if (xiaobaoke == null) {
        break missingId;
      }

      id = R.id.yujing_title;
      TextView yujingTitle = ViewBindings.findChildViewById(rootView, id);
      if (yujingTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views; the root cast throws if the root is not
      // a LinearLayout.
      return new SmartInfoWeatherWarningItemBinding((LinearLayout) rootView, btnExpand, warningTime,
          warningTitle, wraningDes, wraningImg, wraningYujing, xiaobaikeTitle, xiaobaoke,
          yujingTitle);
    }
    // The exception message names the resource of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
