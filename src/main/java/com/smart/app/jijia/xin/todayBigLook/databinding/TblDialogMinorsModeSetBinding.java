/*
 * Wraps the inflated minors-mode dialog layout in typed, non-null references to its child views,
 * so callers reach them without repeated lookups. Both inflate overloads end in bind, which
 * resolves every child and builds the instance through the private constructor. bind can also be
 * called directly on a view that already holds the layout. The root must be a DialogRelativeLayout
 * and is stored twice, privately for getRoot and as the public rootView field, so both refer to
 * the same view.
 */
package com.smart.app.jijia.xin.todayBigLook.databinding;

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

import com.smart.app.jijia.xin.todayBigLook.widget.DialogRelativeLayout;

import com.smart.app.jijia.xin.todayBigLook.R;

public final class TblDialogMinorsModeSetBinding implements ViewBinding {
  @NonNull
  private final DialogRelativeLayout rootView_;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnGet;

  @NonNull
  public final TextView btnNotPrompt;

  @NonNull
  public final LinearLayout panel;

  @NonNull
  public final DialogRelativeLayout rootView;

  @NonNull
  public final LinearLayout tvStartMinorsMode;

  private TblDialogMinorsModeSetBinding(@NonNull DialogRelativeLayout rootView,
      @NonNull ImageView btnClose, @NonNull TextView btnGet, @NonNull TextView btnNotPrompt,
      @NonNull LinearLayout panel, @NonNull DialogRelativeLayout rootView2,
      @NonNull LinearLayout tvStartMinorsMode) {
    this.rootView_ = rootView;
    this.btnClose = btnClose;
    this.btnGet = btnGet;
    this.btnNotPrompt = btnNotPrompt;
    this.panel = panel;
    this.rootView = rootView2;
    this.tvStartMinorsMode = tvStartMinorsMode;
  }

  @Override
  @NonNull
  public DialogRelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static TblDialogMinorsModeSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TblDialogMinorsModeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params suited to it, while false leaves
    // attaching to attachToParent; when that flag is true, parent must be non-null because addView
    // is called on it.
    View root = inflater.inflate(R.layout.tbl_dialog_minors_mode_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TblDialogMinorsModeSetBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnGet;
      TextView btnGet = ViewBindings.findChildViewById(rootView, id);
      if (btnGet == null) {
        break missingId;
      }

      id = R.id.btnNotPrompt;
      TextView btnNotPrompt = ViewBindings.findChildViewById(rootView, id);
      if (btnNotPrompt == null) {
        break missingId;
      }

      id = R.id.panel;
      LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only beneath
      // the root; a root of another type throws ClassCastException here, before tvStartMinorsMode
      // is checked.
      DialogRelativeLayout rootView2 = (DialogRelativeLayout) rootView;

      id = R.id.tvStartMinorsMode;
      LinearLayout tvStartMinorsMode = ViewBindings.findChildViewById(rootView, id);
      if (tvStartMinorsMode == null) {
        break missingId;
      }

      return new TblDialogMinorsModeSetBinding((DialogRelativeLayout) rootView, btnClose, btnGet,
          btnNotPrompt, panel, rootView2, tvStartMinorsMode);
    }
    // id still holds the lookup that failed, so the message names that resource; a layout lacking
    // panel, for example, reports the panel id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
