/*
 * Gives typed access to the manual widget-add guide: inflate builds the LinearLayout tree with no
 * parent, the private constructor resolves the back view and the third step's text by id, and the
 * host reaches them through these fields and the root through getRoot.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.smart.system.infostream.R;

/** The guide to adding a widget by hand: back, and the step naming the app. */
public final class SmartInfoActivityLaunchWidgetSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final View btnBack;
  @NonNull
  public final TextView tvStep3;

  /**
   * Neither lookup is checked; an id missing from the layout leaves its field null.
   */
  private SmartInfoActivityLaunchWidgetSettingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.btnBack = rootView.findViewById(R.id.btnBack);
    this.tvStep3 = rootView.findViewById(R.id.tvStep3);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoActivityLaunchWidgetSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return new SmartInfoActivityLaunchWidgetSettingBinding((LinearLayout) inflater.inflate(R.layout.smart_info_activity_launch_widget_setting, null, false));
  }
}
