/*
 * Binds the three-image news card with its video start button and play-duration text. Instances
 * come only from bind, reached either directly on an existing view tree or through inflate. bind
 * resolves all five children under the root and throws before any constructor call, naming the
 * first absent one, so every field of a returned binding refers to a found view.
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
import com.smart.system.infostream.ui.newscard.view.RoundImageView;

/**
 * View binding of layout/smart_info_news_3_img.xml.
 */
public final class SmartInfoNews3ImgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundImageView imageLeft;

  @NonNull
  public final RoundImageView imageMid;

  @NonNull
  public final RoundImageView imageRight;

  @NonNull
  public final ImageView btnVideoStart;

  @NonNull
  public final TextView tvPlayDur;

  private SmartInfoNews3ImgBinding(@NonNull LinearLayout rootView, @NonNull RoundImageView imageLeft, @NonNull RoundImageView imageMid, @NonNull RoundImageView imageRight, @NonNull ImageView btnVideoStart, @NonNull TextView tvPlayDur) {
    this.rootView = rootView;
    this.imageLeft = imageLeft;
    this.imageMid = imageMid;
    this.imageRight = imageRight;
    this.btnVideoStart = btnVideoStart;
    this.tvPlayDur = tvPlayDur;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoNews3ImgBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartInfoNews3ImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root, which bind needs. Attaching
    // afterwards with addView requires parent to be non-null.
    View root = inflater.inflate(R.layout.smart_info_news_3_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartInfoNews3ImgBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order imageLeft, imageMid, imageRight, btnVideoStart, tvPlayDur. Since id
    // is overwritten before each lookup, a break after, say, the btnVideoStart search leaves id
    // equal to R.id.btnVideoStart.
    missingId: {
      id = R.id.imageLeft;
      RoundImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageLeft == null) {
        break missingId;
      }
      id = R.id.imageMid;
      RoundImageView imageMid = ViewBindings.findChildViewById(rootView, id);
      if (imageMid == null) {
        break missingId;
      }
      id = R.id.imageRight;
      RoundImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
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
      // All five children exist here. The root itself must be a LinearLayout, or this cast throws.
      return new SmartInfoNews3ImgBinding((LinearLayout) rootView, imageLeft, imageMid, imageRight, btnVideoStart, tvPlayDur);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
