/*
 * Inflates the article header layout and keeps direct references to its four text views, so
 * callers can fill them without repeated lookups. All four are resolved by findViewById on the
 * LinearLayout root once, in the constructor, which inflate calls right after inflating.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.smart.system.infostream.R;

/** The head of the image-text article: title, author, update time and read count. */
public final class SmartInfoImgtxtDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView tvTitle;
  @NonNull
  public final TextView tvAuthor;
  @NonNull
  public final TextView tvUpdateTime;
  @NonNull
  public final TextView tvReadCount;

  private SmartInfoImgtxtDetailHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // Each field is looked up under the root once here. Callers read these fields afterwards
    // instead of searching the tree again.
    this.tvTitle = rootView.findViewById(R.id.tvTitle);
    this.tvAuthor = rootView.findViewById(R.id.tvAuthor);
    this.tvUpdateTime = rootView.findViewById(R.id.tvUpdateTime);
    this.tvReadCount = rootView.findViewById(R.id.tvReadCount);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoImgtxtDetailHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. When attaching is requested it happens through parent.addView, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.smart_info_imgtxt_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new SmartInfoImgtxtDetailHeaderBinding((LinearLayout) root);
  }
}
