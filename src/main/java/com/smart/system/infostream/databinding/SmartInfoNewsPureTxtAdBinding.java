/*
 * Wraps the root LinearLayout of the smart_info_news_pure_txt_ad layout and has no child views to
 * look up. inflate builds the layout and optionally attaches it, then bind only casts the root.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.smart.system.infostream.R;

/**
 * View binding of layout/smart_info_news_pure_txt_ad.xml.
 */
public final class SmartInfoNewsPureTxtAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SmartInfoNewsPureTxtAdBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoNewsPureTxtAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartInfoNewsPureTxtAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately keeps root as the inflated layout, not parent;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.smart_info_news_pure_txt_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartInfoNewsPureTxtAdBinding bind(@NonNull View rootView) {
    // No ids are checked, so bind cannot fail on a missing child view; only a root that is not a
    // LinearLayout makes the cast throw.
    return new SmartInfoNewsPureTxtAdBinding((LinearLayout) rootView);
  }
}
