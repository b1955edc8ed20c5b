/*
 * Inflates the detail lists' loading/error row and binds its FrameLayout root and the error page
 * view inside it, with inflate as the only factory.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.smart.system.infostream.R;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;

/** The loading/error row of the detail lists (related news). */
public final class SmartInfoVideoDetailVhErrorPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  /**
   * The view at this id must be of this custom class, because findViewById's generic result is
   * assigned to this type directly.
   */
  @NonNull
  public final NewsCardPagerErrorView errorPage;

  private SmartInfoVideoDetailVhErrorPageBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.errorPage = rootView.findViewById(R.id.errorPage);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoVideoDetailVhErrorPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent's layout params apply. addView follows only on
    // request and then requires a non-null parent.
    View root = inflater.inflate(R.layout.smart_info_video_detail_vh_error_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The row layout's root element must be a FrameLayout for this cast.
    return new SmartInfoVideoDetailVhErrorPageBinding((FrameLayout) root);
  }
}
