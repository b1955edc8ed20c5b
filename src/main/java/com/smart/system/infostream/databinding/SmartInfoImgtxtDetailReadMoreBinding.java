/*
 * Inflates the read-more row, whose layout root is itself a TextView, so getRoot returns the
 * single view callers work with. No child lookups are done. inflate is the only factory, and its
 * cast fails if the layout root is another type.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.smart.system.infostream.R;

/** The "read the full text" row of the image-text article. */
public final class SmartInfoImgtxtDetailReadMoreBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;


  private SmartInfoImgtxtDetailReadMoreBinding(@NonNull TextView rootView) {
    this.rootView = rootView;

  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoImgtxtDetailReadMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only lends layout parameters here. Attaching is a separate addView call when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.smart_info_imgtxt_detail_read_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new SmartInfoImgtxtDetailReadMoreBinding((TextView) root);
  }
}
