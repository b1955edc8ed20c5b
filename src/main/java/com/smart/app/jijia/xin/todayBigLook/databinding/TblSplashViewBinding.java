/*
 * Binds the splash screen layout, a FrameLayout root containing an ad container and a progress
 * group with an icon and a text label. The parentless inflate delegates to the three-argument one,
 * which inflates with parent only for layout params, attaches when asked and calls bind. bind
 * requires all four children, checked in declaration order, and constructs the binding only after
 * the last one is found; otherwise it throws naming the first missing id.
 */
package com.smart.app.jijia.xin.todayBigLook.databinding;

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

import com.smart.app.jijia.xin.todayBigLook.R;

public final class TblSplashViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout splashAd;

  @NonNull
  public final LinearLayout splashAdProgress;

  @NonNull
  public final ImageView splashAdProgressIv;

  @NonNull
  public final TextView splashAdProgressTv;

  private TblSplashViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout splashAd,
      @NonNull LinearLayout splashAdProgress, @NonNull ImageView splashAdProgressIv,
      @NonNull TextView splashAdProgressTv) {
    this.rootView = rootView;
    this.splashAd = splashAd;
    this.splashAdProgress = splashAdProgress;
    this.splashAdProgressIv = splashAdProgressIv;
    this.splashAdProgressTv = splashAdProgressTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TblSplashViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TblSplashViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, as addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.tbl_splash_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TblSplashViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // Order matters for the error: if both splashAd and splashAdProgressTv are absent, only
    // splashAd is reported, since the first failed lookup breaks out immediately.
    missingId: {
      id = R.id.splashAd;
      FrameLayout splashAd = ViewBindings.findChildViewById(rootView, id);
      if (splashAd == null) {
        break missingId;
      }

      id = R.id.splashAdProgress;
      LinearLayout splashAdProgress = ViewBindings.findChildViewById(rootView, id);
      if (splashAdProgress == null) {
        break missingId;
      }

      id = R.id.splashAdProgressIv;
      ImageView splashAdProgressIv = ViewBindings.findChildViewById(rootView, id);
      if (splashAdProgressIv == null) {
        break missingId;
      }

      id = R.id.splashAdProgressTv;
      TextView splashAdProgressTv = ViewBindings.findChildViewById(rootView, id);
      if (splashAdProgressTv == null) {
        break missingId;
      }

      // The root cast comes last, after every child is found, so a missing child is reported
      // before a wrong root type.
      return new TblSplashViewBinding((FrameLayout) rootView, splashAd, splashAdProgress,
          splashAdProgressIv, splashAdProgressTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
