/*
 * Gives typed access to the root LinearLayout and four child views of the
 * smart_info_news_img_txt_2 layout. Both inflate overloads build the view tree and pass it to
 * bind. bind looks up thumbCntr, ivThumb, btnVideoStart and tvPlayDur in that order and constructs
 * the binding only when all four are found; otherwise it throws with the resource name of the
 * first missing id.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.smart.system.infostream.R;
import com.smart.system.infostream.ui.newscard.view.RoundFrameLayout;

/**
 * View binding of layout/smart_info_news_img_txt_2.xml.
 */
public final class SmartInfoNewsImgTxt2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundFrameLayout thumbCntr;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final ImageView btnVideoStart;

  @NonNull
  public final TextView tvPlayDur;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * non-null.
   */
  private SmartInfoNewsImgTxt2Binding(@NonNull LinearLayout rootView, @NonNull RoundFrameLayout thumbCntr, @NonNull ImageView ivThumb, @NonNull ImageView btnVideoStart, @NonNull TextView tvPlayDur) {
    this.rootView = rootView;
    this.thumbCntr = thumbCntr;
    this.ivThumb = ivThumb;
    this.btnVideoStart = btnVideoStart;
    this.tvPlayDur = tvPlayDur;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoNewsImgTxt2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartInfoNewsImgTxt2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the layout root, not the parent, is returned, then adds it by
    // hand; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.smart_info_news_img_txt_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartInfoNewsImgTxt2Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the missing view's id; e.g. a
    // layout lacking btnVideoStart exits with id == R.id.btnVideoStart.
    missingId: {
      id = R.id.thumbCntr;
      RoundFrameLayout thumbCntr = ViewBindings.findChildViewById(rootView, id);
      if (thumbCntr == null) {
        break missingId;
      }
      id = R.id.ivThumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }
      id = R.id.btnVideoStart;
      ImageView btnVideoStart = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoStart == null) {
        break missingId;
      }
      id = R.id.tvPlayDur;
      TextView tvPlayDur = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayDur == null) {
        break missingId;
      }
      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new SmartInfoNewsImgTxt2Binding((LinearLayout) rootView, thumbCntr, ivThumb, btnVideoStart, tvPlayDur);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
