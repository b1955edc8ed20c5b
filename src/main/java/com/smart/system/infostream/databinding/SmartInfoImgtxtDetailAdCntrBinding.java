/*
 * Wraps the inflated ad-row layout of the detail lists, keeping the root frame and the container
 * frame inside it. The container is found once by findViewById in the constructor. inflate is the
 * only way to build an instance, since no bind method is offered.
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

/** An ad row of the detail lists: the frame its ad view is put in. */
public final class SmartInfoImgtxtDetailAdCntrBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final FrameLayout adViewContainer;

  private SmartInfoImgtxtDetailAdCntrBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.adViewContainer = rootView.findViewById(R.id.adViewContainer);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoImgtxtDetailAdCntrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only lends layout parameters. With attachToParent true,
    // parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.smart_info_imgtxt_detail_ad_cntr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new SmartInfoImgtxtDetailAdCntrBinding((FrameLayout) root);
  }
}
