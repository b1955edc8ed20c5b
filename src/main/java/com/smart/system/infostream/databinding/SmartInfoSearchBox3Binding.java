package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.smart.system.infostream.R;

/** The search box of the detail pages (a merge layout into its box view): the rotating hint and the search button. */
public final class SmartInfoSearchBox3Binding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final TextView tvSearchHint;

  @NonNull
  public final TextView btnSearch;

  private SmartInfoSearchBox3Binding(@NonNull ViewGroup rootView) {
    this.rootView = rootView;
    this.tvSearchHint = rootView.findViewById(R.id.tvSearchHint);
    this.btnSearch = rootView.findViewById(R.id.btnSearch);
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoSearchBox3Binding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.smart_info_search_box3, parent);
    return new SmartInfoSearchBox3Binding(parent);
  }
}
