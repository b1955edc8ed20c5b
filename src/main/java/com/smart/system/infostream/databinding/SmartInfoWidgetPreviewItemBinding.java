/*
 * Binds the preview item's merge layout: inflate puts its children into the caller's ViewGroup,
 * which then serves as the root and as the scope of the three lookups.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.smart.system.infostream.R;

/** A widget on the preview page (a merge layout into its item view): name, preview art, add button. */
public final class SmartInfoWidgetPreviewItemBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;
  @NonNull
  public final TextView label;
  @NonNull
  public final ImageView preview;
  @NonNull
  public final TextView btnApply;

  private SmartInfoWidgetPreviewItemBinding(@NonNull ViewGroup rootView) {
    this.rootView = rootView;
    this.label = rootView.findViewById(R.id.label);
    this.preview = rootView.findViewById(R.id.preview);
    this.btnApply = rootView.findViewById(R.id.btnApply);
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoWidgetPreviewItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Attaching to parent is required for a merge layout. Calling inflate again on the same parent
    // would add a second set of children, and the lookups would find the first set.
    inflater.inflate(R.layout.smart_info_widget_preview_item, parent);
    return new SmartInfoWidgetPreviewItemBinding(parent);
  }
}
