/*
 * Inflates the layout for one article-body block and keeps only its root frame. It exposes no
 * child views, so callers work only with the FrameLayout returned by getRoot, and inflate is the
 * sole factory.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.smart.system.infostream.R;

/** A block of the article body; its views are built from the block's HTML. */
public final class SmartInfoImgtxtDetailHtmltextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;


  private SmartInfoImgtxtDetailHtmltextBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;

  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoImgtxtDetailHtmltextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and attached through addView only on request. A true attachToParent with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.smart_info_imgtxt_detail_htmltext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new SmartInfoImgtxtDetailHtmltextBinding((FrameLayout) root);
  }
}
