/*
 * Inflates the collapsible body layout of the image-text page and holds its root frame plus the
 * RecyclerView inside it, which the constructor finds once by id. Only inflate creates instances,
 * and its cast expects the layout's root to be a FrameLayout.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.smart.system.infostream.R;

/** The article body of the image-text page: a list of its blocks, shown collapsed until "read more". */
public final class SmartInfoImgtxtDetailCollapsibleRvBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final RecyclerView rvCollapsible;

  private SmartInfoImgtxtDetailCollapsibleRvBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.rvCollapsible = rootView.findViewById(R.id.rvCollapsible);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoImgtxtDetailCollapsibleRvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while parent still supplies layout
    // parameters. addView below attaches only when asked, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.smart_info_imgtxt_detail_collapsible_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new SmartInfoImgtxtDetailCollapsibleRvBinding((FrameLayout) root);
  }
}
