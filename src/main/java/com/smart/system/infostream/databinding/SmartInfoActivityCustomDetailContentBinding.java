package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.smart.system.infostream.R;
import com.smart.system.infostream.newscard.view.SmartInfoRecyclerView;
import com.smart.system.infostream.search.view.SearchBoxView3;
import com.smart.system.infostream.ui.widget.DetailButtonGroup;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;
import com.smart.system.infostream.widget.SwipeBackLayout;
import com.smart.system.uikit.widget.CustomFrameLayout;

import view.ViewDragHelper;

/**
 * The video detail page: the list (player row, title, related videos) under the pinned player's frame, the bottom
 * ad's frame and the loading page, in a frame that hands a pull-down to the full-screen player; over it the action
 * bar (back, search box, action buttons). The whole page can be swiped back.
 */
public final class SmartInfoActivityCustomDetailContentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;
  @NonNull
  public final SwipeBackLayout swipeBackLayout;
  @NonNull
  public final FrameLayout llContent;
  @NonNull
  public final ViewDragHelper contentView;
  @NonNull
  public final SmartInfoRecyclerView recyclerView;
  @NonNull
  public final CustomFrameLayout videoPlayerContainer;
  @NonNull
  public final FrameLayout bottomAdContainer;
  @NonNull
  public final NewsCardPagerErrorView errorPage;
  @NonNull
  public final LinearLayout actionBar;
  @NonNull
  public final View btnBack;
  @NonNull
  public final SearchBoxView3 searchBoxView;
  @NonNull
  public final DetailButtonGroup buttonGroup;

  private SmartInfoActivityCustomDetailContentBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.swipeBackLayout = rootView.findViewById(R.id.swipeBackLayout);
    this.llContent = rootView.findViewById(R.id.llContent);
    this.contentView = rootView.findViewById(R.id.contentView);
    this.recyclerView = rootView.findViewById(R.id.recyclerView);
    this.videoPlayerContainer = rootView.findViewById(R.id.videoPlayerContainer);
    this.bottomAdContainer = rootView.findViewById(R.id.bottomAdContainer);
    this.errorPage = rootView.findViewById(R.id.errorPage);
    this.actionBar = rootView.findViewById(R.id.actionBar);
    this.btnBack = rootView.findViewById(R.id.btnBack);
    this.searchBoxView = rootView.findViewById(R.id.searchBoxView);
    this.buttonGroup = rootView.findViewById(R.id.buttonGroup);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /** Taps on back go to the listener. */
  public void setClickListener(@Nullable View.OnClickListener listener) {
    btnBack.setOnClickListener(listener);
  }

  @NonNull
  public static SmartInfoActivityCustomDetailContentBinding inflate(@NonNull LayoutInflater inflater) {
    return new SmartInfoActivityCustomDetailContentBinding((FrameLayout) inflater.inflate(R.layout.smart_info_activity_custom_detail_content, null, false));
  }
}
