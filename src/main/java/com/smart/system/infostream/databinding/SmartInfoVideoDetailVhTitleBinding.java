/*
 * Inflates the video detail title row under a LinearLayout root and binds six of its views in one
 * pass: title area, title, play count, quote, expand button and ad container. The private
 * constructor does all the lookups, and inflate is its only caller.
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
import com.smart.system.infostream.ui.widget.MyAdViewContainer;

/** The title row of the video detail: title, play count, quote, expand button, and the title ad's frame. */
public final class SmartInfoVideoDetailVhTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final View titleArea;
  @NonNull
  public final TextView tvTitle;
  @NonNull
  public final TextView tvPlayCount;
  @NonNull
  public final TextView tvQuote;
  /**
   * Typed as plain View, so only generic View calls such as listeners or visibility apply without
   * a cast.
   */
  @NonNull
  public final View btnOpen;
  /**
   * The view at this id must be of this custom container class for the assignment to hold.
   */
  @NonNull
  public final MyAdViewContainer adViewContainer;

  private SmartInfoVideoDetailVhTitleBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.titleArea = rootView.findViewById(R.id.titleArea);
    this.tvTitle = rootView.findViewById(R.id.tvTitle);
    this.tvPlayCount = rootView.findViewById(R.id.tvPlayCount);
    this.tvQuote = rootView.findViewById(R.id.tvQuote);
    this.btnOpen = rootView.findViewById(R.id.btnOpen);
    this.adViewContainer = rootView.findViewById(R.id.adViewContainer);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoVideoDetailVhTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with the parent's layout params. With attachToParent true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.smart_info_video_detail_vh_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The row layout's top element must be a LinearLayout for this cast.
    return new SmartInfoVideoDetailVhTitleBinding((LinearLayout) root);
  }
}
