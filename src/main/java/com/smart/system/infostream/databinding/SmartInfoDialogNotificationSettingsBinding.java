/*
 * Gives typed access to the notification settings dialog: inflate builds the FrameLayout tree with
 * no parent, then the private constructor resolves the content panel, title, description and the
 * positive and negative text views by id once; the caller sets their text and click handlers
 * through these fields.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.smart.system.infostream.R;

/** The "turn on notifications" dialog: its panel, title, text and the two buttons. */
public final class SmartInfoDialogNotificationSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final LinearLayout content;
  @NonNull
  public final TextView tvTitle;
  @NonNull
  public final TextView tvDesc;
  @NonNull
  public final TextView positiveTextView;
  @NonNull
  public final TextView negativeTextView;

  /**
   * Lookups are not checked; an id absent from the layout leaves its field null.
   */
  private SmartInfoDialogNotificationSettingsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.content = rootView.findViewById(R.id.content);
    this.tvTitle = rootView.findViewById(R.id.tvTitle);
    this.tvDesc = rootView.findViewById(R.id.tvDesc);
    this.positiveTextView = rootView.findViewById(R.id.positiveTextView);
    this.negativeTextView = rootView.findViewById(R.id.negativeTextView);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoDialogNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is unattached and its layout_ attributes get no LayoutParams;
    // the cast throws ClassCastException if the root is not a FrameLayout.
    View root = inflater.inflate(R.layout.smart_info_dialog_notification_settings, null, false);
    return new SmartInfoDialogNotificationSettingsBinding((FrameLayout) root);
  }
}
