/*
 * Gives typed access to the widget preview page: inflate builds the LinearLayout tree with no
 * parent, then the private constructor resolves the back view, the setting view and the content
 * container by id once; the caller attaches handlers and adds widget views through these fields.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.smart.system.infostream.R;

/** The widget preview page: back, manual-add guide, and the list of widgets. */
public final class SmartInfoActivityWidgetPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final View btnBack;
  @NonNull
  public final View btnSetting;
  @NonNull
  public final LinearLayout content;

  /**
   * Each lookup searches the whole tree under rootView and is not checked, so a missing id leaves
   * its field null.
   */
  private SmartInfoActivityWidgetPreviewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.btnBack = rootView.findViewById(R.id.btnBack);
    this.btnSetting = rootView.findViewById(R.id.btnSetting);
    this.content = rootView.findViewById(R.id.content);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoActivityWidgetPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return new SmartInfoActivityWidgetPreviewBinding((LinearLayout) inflater.inflate(R.layout.smart_info_activity_widget_preview, null, false));
  }
}
