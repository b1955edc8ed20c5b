/*
 * Inflates the related-news heading, a layout whose root is a single TextView returned by getRoot.
 * There are no child fields to resolve, so the constructor just stores the root and inflate is the
 * only entry point.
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

/** The "related news" heading above the related list. */
public final class SmartInfoImgtxtDetailRelatedBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;


  private SmartInfoImgtxtDetailRelatedBinding(@NonNull TextView rootView) {
    this.rootView = rootView;

  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoImgtxtDetailRelatedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater. When attachToParent is true the root is added to parent, which
    // then must not be null.
    View root = inflater.inflate(R.layout.smart_info_imgtxt_detail_related, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new SmartInfoImgtxtDetailRelatedBinding((TextView) root);
  }
}
