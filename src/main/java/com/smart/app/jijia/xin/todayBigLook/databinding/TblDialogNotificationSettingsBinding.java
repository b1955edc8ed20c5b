/*
 * Wraps a layout whose root is a LinearLayout and holds no child view references, so the only
 * access it gives is through getRoot.
 */
package com.smart.app.jijia.xin.todayBigLook.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TblDialogNotificationSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Private; instances come only from bind, which takes a view that is already inflated.
   */
  private TblDialogNotificationSettingsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TblDialogNotificationSettingsBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException for a root that is not a LinearLayout.
    return new TblDialogNotificationSettingsBinding((LinearLayout) rootView);
  }
}
