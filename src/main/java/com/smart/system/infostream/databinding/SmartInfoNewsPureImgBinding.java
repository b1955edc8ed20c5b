/*
 * Binds the smart_info_news_pure_img layout, whose root LinearLayout and two required children,
 * thumbCntr and ivThumb, are stored as final fields. Inflating and binding an existing view both
 * end in bind, which returns an instance only if both ids resolve.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.smart.system.infostream.R;
import com.smart.system.infostream.ui.newscard.view.RoundFrameLayout;

/**
 * View binding of layout/smart_info_news_pure_img.xml.
 */
public final class SmartInfoNewsPureImgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundFrameLayout thumbCntr;

  @NonNull
  public final ImageView ivThumb;

  /**
   * Private; bind is the only caller, so both child fields are non-null in any instance.
   */
  private SmartInfoNewsPureImgBinding(@NonNull LinearLayout rootView, @NonNull RoundFrameLayout thumbCntr, @NonNull ImageView ivThumb) {
    this.rootView = rootView;
    this.thumbCntr = thumbCntr;
    this.ivThumb = ivThumb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoNewsPureImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartInfoNewsPureImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then attaches only on request, so bind receives the layout root; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.smart_info_news_pure_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartInfoNewsPureImgBinding bind(@NonNull View rootView) {
    int id;
    // With two lookups, id ends as R.id.thumbCntr if the first fails and as R.id.ivThumb if only
    // the second does.
    missingId: {
      id = R.id.thumbCntr;
      RoundFrameLayout thumbCntr = ViewBindings.findChildViewById(rootView, id);
      if (thumbCntr == null) {
        break missingId;
      }
      id = R.id.ivThumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }
      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new SmartInfoNewsPureImgBinding((LinearLayout) rootView, thumbCntr, ivThumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
