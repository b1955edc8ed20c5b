/*
 * Gives typed access to the search results page: inflate builds the LinearLayout tree with no
 * parent, then the private constructor resolves the back view, search box, results list, progress
 * bar and error layer by id once. The host updates the list and switches between loading, results
 * and error through these final fields, and places the tree via getRoot.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.smart.system.infostream.R;
import com.smart.system.infostream.newscard.view.SmartInfoRecyclerView;
import com.smart.system.infostream.search.view.SearchBoxView2;
import com.smart.system.infostream.ui.widget.PageProgressBar;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;

/** The search results page: back, the search field, the loading bar, the results list and its error layer. */
public final class SmartInfoActivitySearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final View btnBack;
  @NonNull
  public final SearchBoxView2 searchBox;
  @NonNull
  public final SmartInfoRecyclerView rvSearchResult;
  @NonNull
  public final PageProgressBar progressBar;
  @NonNull
  public final NewsCardPagerErrorView layerError;

  /**
   * Each lookup searches the whole tree under rootView and is not checked, so a missing id leaves
   * its field null.
   */
  private SmartInfoActivitySearchResultBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.btnBack = rootView.findViewById(R.id.btnBack);
    this.searchBox = rootView.findViewById(R.id.searchBox);
    this.rvSearchResult = rootView.findViewById(R.id.rvSearchResult);
    this.progressBar = rootView.findViewById(R.id.progressBar);
    this.layerError = rootView.findViewById(R.id.layerError);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoActivitySearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast throws ClassCastException if the layout's root is not a LinearLayout; the root
    // comes back unattached and without parent-derived LayoutParams.
    return new SmartInfoActivitySearchResultBinding((LinearLayout) inflater.inflate(R.layout.smart_info_activity_search_result, null, false));
  }
}
