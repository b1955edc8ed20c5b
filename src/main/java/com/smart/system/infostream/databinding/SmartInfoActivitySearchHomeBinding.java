/*
 * Gives typed access to the search home page: inflate builds the LinearLayout tree with no parent,
 * then the private constructor resolves the back view, the search box, the hot list and the error
 * layer by id once. The host works through these final fields and places the tree via getRoot.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.smart.system.infostream.R;
import com.smart.system.infostream.search.view.HotListRecyclerView;
import com.smart.system.infostream.search.view.SearchBoxView2;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;

/** The search home: back button, search field, the list (history, related words, hot list) and its error layer. */
public final class SmartInfoActivitySearchHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final View btnBack;
  @NonNull
  public final SearchBoxView2 searchBox;
  @NonNull
  public final HotListRecyclerView rvHot;
  @NonNull
  public final NewsCardPagerErrorView layerError;

  /**
   * Lookups run once here and are not checked; an id absent from the layout leaves its field null.
   */
  private SmartInfoActivitySearchHomeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.btnBack = rootView.findViewById(R.id.btnBack);
    this.searchBox = rootView.findViewById(R.id.searchBox);
    this.rvHot = rootView.findViewById(R.id.rvHot);
    this.layerError = rootView.findViewById(R.id.layerError);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoActivitySearchHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast throws ClassCastException if the layout's root is not a LinearLayout; the root is
    // returned unattached.
    return new SmartInfoActivitySearchHomeBinding((LinearLayout) inflater.inflate(R.layout.smart_info_activity_search_home, null, false));
  }
}
