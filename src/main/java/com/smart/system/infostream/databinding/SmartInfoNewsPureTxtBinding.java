/*
 * Wraps the root LinearLayout of smart_info_news_pure_txt and exposes no child views. Either
 * inflate overload creates the tree and passes it to bind, which does nothing beyond a cast.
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
 * View binding of layout/smart_info_news_pure_txt.xml.
 */
public final class SmartInfoNewsPureTxtBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SmartInfoNewsPureTxtBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoNewsPureTxtBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no container layout params and is left for the
    // caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartInfoNewsPureTxtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.smart_info_news_pure_txt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartInfoNewsPureTxtBinding bind(@NonNull View rootView) {
    // No lookup is needed because no child is bound; a root of another type fails with
    // ClassCastException.
    return new SmartInfoNewsPureTxtBinding((LinearLayout) rootView);
  }
}
