/*
 * Holds a FrameLayout root view with no child references and returns it from getRoot after bind
 * has cast the given view.
 */
package com.smart.app.jijia.xin.todayBigLook.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TblFontscaleSettingSuspendedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Private constructor; bind is the only factory, and it takes a view inflated elsewhere.
   */
  private TblFontscaleSettingSuspendedBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TblFontscaleSettingSuspendedBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException for a root that is not a FrameLayout.
    return new TblFontscaleSettingSuspendedBinding((FrameLayout) rootView);
  }
}
