/*
 * Inflates one text item of a search result's article and keeps its FrameLayout root and text
 * view, with inflate as the sole factory.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.smart.system.infostream.R;

/** A text block of a search result's article. */
public final class SmartInfoSearchDetailRvTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final TextView textView;

  private SmartInfoSearchDetailRvTextBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // Found once when the binding is built; the final field is not updated if the tree changes
    // later.
    this.textView = rootView.findViewById(R.id.textView);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoSearchDetailRvTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the new root detached so the caller decides. True adds it here, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.smart_info_search_detail_rv_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Casting requires the layout's root element to be a FrameLayout.
    return new SmartInfoSearchDetailRvTextBinding((FrameLayout) root);
  }
}
