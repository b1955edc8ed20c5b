/*
 * Gives typed access to the topic page: inflate builds the LinearLayout tree with no parent, then
 * the private constructor finds the back view, title, news list, progress bar and error layer by
 * id once. The host fills the title and list and switches the progress bar and error layer through
 * these fields; getRoot returns the tree's root.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.smart.system.infostream.R;
import com.smart.system.infostream.newscard.view.SmartInfoRecyclerView;
import com.smart.system.infostream.ui.widget.PageProgressBar;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;

/** The topic page: back, the topic's title, the loading bar, its news list and the error layer. */
public final class SmartInfoActivityNewsTopicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final View btnBack;
  @NonNull
  public final TextView actionBarTitle;
  @NonNull
  public final SmartInfoRecyclerView recyclerView;
  @NonNull
  public final PageProgressBar progressBar;
  @NonNull
  public final NewsCardPagerErrorView layerError;

  /**
   * Each lookup searches the whole tree under rootView and is not checked, so a missing id leaves
   * its field null.
   */
  private SmartInfoActivityNewsTopicBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.btnBack = rootView.findViewById(R.id.btnBack);
    this.actionBarTitle = rootView.findViewById(R.id.actionBarTitle);
    this.recyclerView = rootView.findViewById(R.id.recyclerView);
    this.progressBar = rootView.findViewById(R.id.progressBar);
    this.layerError = rootView.findViewById(R.id.layerError);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoActivityNewsTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast throws ClassCastException if the layout's root is not a LinearLayout; with no
    // parent the root's layout_ attributes get no LayoutParams.
    return new SmartInfoActivityNewsTopicBinding((LinearLayout) inflater.inflate(R.layout.smart_info_activity_news_topic, null, false));
  }
}
