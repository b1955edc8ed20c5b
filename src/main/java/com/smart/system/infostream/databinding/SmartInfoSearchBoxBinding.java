/*
 * Inflates the home search box layout directly into a caller's ViewGroup and binds its hint text
 * and search button, using that ViewGroup as the binding's root.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.smart.system.infostream.R;

/** The home search box (a merge layout into its box view): the rotating hint and the search button. */
public final class SmartInfoSearchBoxBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final TextView tvSearchHint;

  @NonNull
  public final TextView btnSearch;

  private SmartInfoSearchBoxBinding(@NonNull ViewGroup rootView) {
    this.rootView = rootView;
    // Both lookups search the parent's subtree, so they must run after inflation has placed the
    // merged children there.
    this.tvSearchHint = rootView.findViewById(R.id.tvSearchHint);
    this.btnSearch = rootView.findViewById(R.id.btnSearch);
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoSearchBoxBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // With a non-null parent, this call attaches the inflated children and returns parent itself
    // rather than a new root.
    inflater.inflate(R.layout.smart_info_search_box, parent);
    return new SmartInfoSearchBoxBinding(parent);
  }
}
