/*
 * Inflates the search home list's head and binds five of its views under a LinearLayout root: a
 * related words section and its word group, a history section and its word group, and the delete
 * control. The fields are typed only as View or ViewGroup, so anything beyond those classes'
 * methods needs a cast at the call site.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.smart.system.infostream.R;

/** The head of the search home's list: related words and search history (each a flow of words) with its clear button. */
public final class SmartInfoSearchHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final View relatedWords;
  /**
   * Typed as ViewGroup, so the view at this id only has to be some container class for the
   * assignment to hold; the same goes for flowLayout.
   */
  @NonNull
  public final ViewGroup tvRelatedWords;
  @NonNull
  public final View historyContent;
  @NonNull
  public final ViewGroup flowLayout;
  @NonNull
  public final View ivDeleteHistory;

  /**
   * All five lookups search the root's subtree once, in any order, since none depends on another.
   */
  private SmartInfoSearchHistoryBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.relatedWords = rootView.findViewById(R.id.relatedWords);
    this.tvRelatedWords = rootView.findViewById(R.id.tvRelatedWords);
    this.historyContent = rootView.findViewById(R.id.historyContent);
    this.flowLayout = rootView.findViewById(R.id.flowLayout);
    this.ivDeleteHistory = rootView.findViewById(R.id.ivDeleteHistory);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoSearchHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation. The optional addView attaches it, and that step fails on a
    // null parent.
    View root = inflater.inflate(R.layout.smart_info_search_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new SmartInfoSearchHistoryBinding((LinearLayout) root);
  }
}
