/*
 * Inflates one image item of a search result's article and binds its FrameLayout root and image
 * view. inflate is the only way in, and the constructor does a single lookup.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.smart.system.infostream.R;

/** An image block of a search result's article. */
public final class SmartInfoSearchDetailRvImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final ImageView imageView;

  private SmartInfoSearchDetailRvImageBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // Resolved once from the root's subtree when the binding is built.
    this.imageView = rootView.findViewById(R.id.imageView);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoSearchDetailRvImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent for layout params without attaching. addView runs only when
    // attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.smart_info_search_detail_rv_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The layout's top view must be a FrameLayout for this cast to succeed.
    return new SmartInfoSearchDetailRvImageBinding((FrameLayout) root);
  }
}
