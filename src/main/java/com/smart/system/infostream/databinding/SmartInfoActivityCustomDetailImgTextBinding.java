package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.smart.system.infostream.R;
import com.smart.system.infostream.newscard.view.SmartInfoRecyclerView;
import com.smart.system.infostream.search.view.SearchBoxView3;
import com.smart.system.infostream.ui.widget.DetailButtonGroup;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;
import com.smart.system.infostream.widget.SwipeBackLayout;

/**
 * The image-text detail page (and the search result detail): back, search box, debug and action buttons over the list
 * (article blocks, related news) and its loading/error page; the whole page can be swiped back.
 */
public final class SmartInfoActivityCustomDetailImgTextBinding implements ViewBinding {
  /** The page's root (its id is rootView). */
  @NonNull
  public final FrameLayout rootView;
  @NonNull
  public final SwipeBackLayout swipeBackLayout;
  @NonNull
  public final View btnBack;
  @NonNull
  public final SearchBoxView3 searchBoxView;
  @NonNull
  public final View btnDebug;
  @NonNull
  public final DetailButtonGroup buttonGroup;
  @NonNull
  public final FrameLayout contentView;
  @NonNull
  public final SmartInfoRecyclerView recyclerView;
  @NonNull
  public final NewsCardPagerErrorView errorPage;

  private SmartInfoActivityCustomDetailImgTextBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.swipeBackLayout = rootView.findViewById(R.id.swipeBackLayout);
    this.btnBack = rootView.findViewById(R.id.btnBack);
    this.searchBoxView = rootView.findViewById(R.id.searchBoxView);
    this.btnDebug = rootView.findViewById(R.id.btnDebug);
    this.buttonGroup = rootView.findViewById(R.id.buttonGroup);
    this.contentView = rootView.findViewById(R.id.contentView);
    this.recyclerView = rootView.findViewById(R.id.recyclerView);
    this.errorPage = rootView.findViewById(R.id.errorPage);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /** Taps on back and debug go to the listener. */
  public void setClickListener(@Nullable View.OnClickListener listener) {
    btnBack.setOnClickListener(listener);
    btnDebug.setOnClickListener(listener);
  }

  @NonNull
  public static SmartInfoActivityCustomDetailImgTextBinding inflate(@NonNull LayoutInflater inflater) {
    return new SmartInfoActivityCustomDetailImgTextBinding((FrameLayout) inflater.inflate(R.layout.smart_info_activity_custom_detail_img_text, null, false));
  }
}
