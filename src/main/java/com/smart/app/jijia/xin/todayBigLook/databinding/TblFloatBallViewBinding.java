/*
 * Binds the floating-ball layout, whose views are inflated straight into a caller-supplied
 * container rather than under a root of their own. inflate adds those views to parent and then
 * binds parent itself, so getRoot returns the container, not a view created here. bind looks up
 * the animation view, the close button and the image, and throws on the first one it cannot find.
 */
package com.smart.app.jijia.xin.todayBigLook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.smart.app.jijia.xin.todayBigLook.R;

import java.util.Objects;

public final class TblFloatBallViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView image;

  private TblFloatBallViewBinding(@NonNull View rootView,
      @NonNull LottieAnimationView animationView, @NonNull ImageView btnClose,
      @NonNull ImageView image) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.btnClose = btnClose;
    this.image = image;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TblFloatBallViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout's views are attached directly to it and it becomes the
    // binding's root; a null parent fails here with the message "parent".
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.tbl_float_ball_view, parent);
    return bind(parent);
  }

  @NonNull
  public static TblFloatBallViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // rootView is stored as-is with no cast, since the root may be any View, such as the
      // container passed to inflate.
      return new TblFloatBallViewBinding(rootView, animationView, btnClose, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
