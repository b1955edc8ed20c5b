/*
 * Binds one item of a video card: a FrameLayout root holding a cover image, a bottom row, a title
 * and a play count text. Both inflate overloads end in bind, which finds the four children in
 * order and is the only caller of the private constructor. If any child is missing, lookup stops
 * there and a NullPointerException names that child, so a returned binding has every field set.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.smart.system.infostream.R;

/**
 * View binding of layout/smart_info_news_video_card_item.xml.
 */
public final class SmartInfoNewsVideoCardItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView cover;

  /**
   * tvTitle and tvPlayCount are found by their own ids below the root, not through this field.
   */
  @NonNull
  public final LinearLayout bottomArea;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvPlayCount;

  private SmartInfoNewsVideoCardItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView cover, @NonNull LinearLayout bottomArea, @NonNull TextView tvTitle, @NonNull TextView tvPlayCount) {
    this.rootView = rootView;
    this.cover = cover;
    this.bottomArea = bottomArea;
    this.tvTitle = tvTitle;
    this.tvPlayCount = tvPlayCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoNewsVideoCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartInfoNewsVideoCardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; attaching, when asked, is the explicit addView below.
    View root = inflater.inflate(R.layout.smart_info_news_video_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartInfoNewsVideoCardItemBinding bind(@NonNull View rootView) {
    int id;
    // Example: a tree missing only tvPlayCount passes three checks, then breaks with id equal to
    // tvPlayCount, whose resource name ends the exception message.
    missingId: {
      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }
      id = R.id.bottomArea;
      LinearLayout bottomArea = ViewBindings.findChildViewById(rootView, id);
      if (bottomArea == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tvPlayCount;
      TextView tvPlayCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayCount == null) {
        break missingId;
      }
      // The root must be a FrameLayout; any other top view throws ClassCastException at this cast.
      return new SmartInfoNewsVideoCardItemBinding((FrameLayout) rootView, cover, bottomArea, tvTitle, tvPlayCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
