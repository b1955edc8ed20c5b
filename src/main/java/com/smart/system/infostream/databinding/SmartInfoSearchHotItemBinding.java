/*
 * Inflates one hot list row under a LinearLayout root and binds its rank and title text views;
 * inflate is the only public way to obtain it.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.smart.system.infostream.R;

/** A row of the hot list: its rank and its word. */
public final class SmartInfoSearchHotItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView tvRank;
  @NonNull
  public final TextView tvTitle;

  /**
   * Both views are found in the root's subtree in one pass at construction and kept in final
   * fields.
   */
  private SmartInfoSearchHotItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.tvRank = rootView.findViewById(R.id.tvRank);
    this.tvTitle = rootView.findViewById(R.id.tvTitle);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoSearchHotItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so the root still gets the parent's layout params. If attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.smart_info_search_hot_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The row layout's top element must be a LinearLayout for this cast.
    return new SmartInfoSearchHotItemBinding((LinearLayout) root);
  }
}
