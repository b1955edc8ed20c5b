/*
 * Binds the minors-mode header layout, a FrameLayout root holding a quit button. Inflation goes
 * through the three-argument inflate, which calls bind. bind needs just one child lookup, because
 * the other field is the root itself.
 */
package com.smart.app.jijia.xin.todayBigLook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.smart.app.jijia.xin.todayBigLook.R;

public final class TblMinorsModeHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnQuitMinorsMode;

  /**
   * Refers to the root view itself, the same object that getRoot returns.
   */
  @NonNull
  public final FrameLayout minorsModeHeader;

  private TblMinorsModeHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnQuitMinorsMode, @NonNull FrameLayout minorsModeHeader) {
    this.rootView = rootView;
    this.btnQuitMinorsMode = btnQuitMinorsMode;
    this.minorsModeHeader = minorsModeHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TblMinorsModeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TblMinorsModeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tbl_minors_mode_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TblMinorsModeHeaderBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.btnQuitMinorsMode;
      TextView btnQuitMinorsMode = ViewBindings.findChildViewById(rootView, id);
      if (btnQuitMinorsMode == null) {
        break missingId;
      }

      // The root is cast rather than looked up, since findChildViewById searches only the views
      // beneath the root; a root that is not a FrameLayout throws ClassCastException.
      FrameLayout minorsModeHeader = (FrameLayout) rootView;

      return new TblMinorsModeHeaderBinding((FrameLayout) rootView, btnQuitMinorsMode,
          minorsModeHeader);
    }
    // Reached only when btnQuitMinorsMode is absent, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
