/*
 * Inflates the widget prompt layout with no parent and looks up its panel, preview and two buttons
 * once; the caller takes getRoot to show it.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.smart.system.infostream.R;

/** The add-widget prompt: its panel, the widget preview, add and cancel. */
public final class SmartInfoWidgetNewsDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final View panel;
  @NonNull
  public final ImageView preview;
  @NonNull
  public final TextView btnOk;
  @NonNull
  public final TextView btnCancel;

  /**
   * Each lookup searches the FrameLayout root's tree. The non-null annotations hold only while the
   * layout keeps these four ids.
   */
  private SmartInfoWidgetNewsDialogBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.panel = rootView.findViewById(R.id.panel);
    this.preview = rootView.findViewById(R.id.preview);
    this.btnOk = rootView.findViewById(R.id.btnOk);
    this.btnCancel = rootView.findViewById(R.id.btnCancel);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoWidgetNewsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root FrameLayout's own layout_ attributes are not applied until it
    // is added to a container.
    return new SmartInfoWidgetNewsDialogBinding((FrameLayout) inflater.inflate(R.layout.smart_info_widget_news_dialog, null, false));
  }
}
