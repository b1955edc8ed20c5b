/*
 * Inflates one topic list row with a FrameLayout root and binds only its summary text view; the
 * binding is built solely through inflate.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.smart.system.infostream.R;

/** A row of a topic's list: the news title and its summary. */
public final class SmartInfoTopicItemTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final TextView tvSummary;

  private SmartInfoTopicItemTextBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // A single lookup in the root's subtree when the binding is built.
    this.tvSummary = rootView.findViewById(R.id.tvSummary);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoTopicItemTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The root is added to it when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.smart_info_topic_item_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast requires the row layout's root to be a FrameLayout.
    return new SmartInfoTopicItemTextBinding((FrameLayout) root);
  }
}
