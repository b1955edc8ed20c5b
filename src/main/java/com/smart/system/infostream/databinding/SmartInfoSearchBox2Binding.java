/*
 * Merges the search field layout into a given ViewGroup and keeps typed references to its text
 * input, its clear control and its search button. inflate must run before construction, because
 * the constructor finds the children inside the parent that inflation filled.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.smart.system.infostream.R;

/** The search field of the search pages (a merge layout into its box view): the text, its clear button and the search button. */
public final class SmartInfoSearchBox2Binding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;
  @NonNull
  public final EditText editSearch;
  @NonNull
  public final TextView editClear;
  @NonNull
  public final TextView tvSearch;

  /**
   * The parent becomes the root, and each field is a single findViewById on it. If the parent
   * already held views with these ids, the first match found in its tree is the one kept.
   */
  private SmartInfoSearchBox2Binding(@NonNull ViewGroup rootView) {
    this.rootView = rootView;
    this.editSearch = rootView.findViewById(R.id.editSearch);
    this.editClear = rootView.findViewById(R.id.editClear);
    this.tvSearch = rootView.findViewById(R.id.tvSearch);
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoSearchBox2Binding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Attaches directly into parent, since a merge layout needs a root to take its children.
    inflater.inflate(R.layout.smart_info_search_box2, parent);
    return new SmartInfoSearchBox2Binding(parent);
  }
}
