/*
 * Binds the home fragment layout, a RelativeLayout root, to typed non-null fields for each child
 * the screen uses, including a tab indicator and a search box from shared library packages. The
 * parentless inflate delegates to the three-argument form, which inflates, optionally attaches and
 * then calls bind. bind finds the six children in a fixed order and builds the instance only once
 * all of them are present.
 */
package com.smart.app.jijia.xin.todayBigLook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.smart.system.indicator.MagicIndicator;
import com.smart.system.infostream.search.view.SearchBoxView;
import com.smart.system.webview.R;

public final class TblFragmentHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so any widget with the btnSetting id satisfies bind; the same holds for
   * redDot.
   */
  @NonNull
  public final View btnSetting;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final View redDot;

  @NonNull
  public final SearchBoxView searchBoxView;

  @NonNull
  public final FrameLayout vp1;

  private TblFragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull View btnSetting,
      @NonNull ImageView logoView, @NonNull MagicIndicator magicIndicator, @NonNull View redDot,
      @NonNull SearchBoxView searchBoxView, @NonNull FrameLayout vp1) {
    this.rootView = rootView;
    this.btnSetting = btnSetting;
    this.logoView = logoView;
    this.magicIndicator = magicIndicator;
    this.redDot = redDot;
    this.searchBoxView = searchBoxView;
    this.vp1 = vp1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TblFragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params, and the caller must add it to
    // a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TblFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the attachToParent flag alone decides; a true
    // flag requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.tbl_fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TblFragmentHomeBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.btnSetting;
      View btnSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.logoView;
      ImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.redDot;
      View redDot = ViewBindings.findChildViewById(rootView, id);
      if (redDot == null) {
        break missingId;
      }

      id = R.id.searchBoxView;
      SearchBoxView searchBoxView = ViewBindings.findChildViewById(rootView, id);
      if (searchBoxView == null) {
        break missingId;
      }

      id = R.id.vp1;
      FrameLayout vp1 = ViewBindings.findChildViewById(rootView, id);
      if (vp1 == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout, and it happens only after all six
      // children are found.
      return new TblFragmentHomeBinding((RelativeLayout) rootView, btnSetting, logoView,
          magicIndicator, redDot, searchBoxView, vp1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
