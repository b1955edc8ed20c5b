/*
 * Binds a dialog layout whose root is a DialogRelativeLayout. bind finds an image, two text views
 * and two linear layouts by id; on the first missing one it throws with that id's resource name,
 * and otherwise it returns a holder of final references. The inflate methods inflate without
 * attaching, add the root to the parent on request, and then call bind.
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

import com.smart.app.jijia.xin.todayBigLook.widget.DialogRelativeLayout;

public final class AppDialogMinorsModeSetBinding implements ViewBinding {
  @NonNull
  private final DialogRelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final LinearLayout firstLinearLayout;

  /**
   * The same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final DialogRelativeLayout dialogLayout;

  @NonNull
  public final LinearLayout secondLinearLayout;

  private AppDialogMinorsModeSetBinding(@NonNull DialogRelativeLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView firstTextView, @NonNull TextView secondTextView,
      @NonNull LinearLayout firstLinearLayout, @NonNull DialogRelativeLayout dialogLayout,
      @NonNull LinearLayout secondLinearLayout) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.firstLinearLayout = firstLinearLayout;
    this.dialogLayout = dialogLayout;
    this.secondLinearLayout = secondLinearLayout;
  }

  @Override
  @NonNull
  public DialogRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppDialogMinorsModeSetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are dropped and the caller must attach the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppDialogMinorsModeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493018, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppDialogMinorsModeSetBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing id is reported.
    int id;
    // A break leaves id at the failed lookup. For example, if the first text view is missing, the
    // message names its id and the later lookups never run.
    missingId: {
      id = 2131296715;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131296731;
      TextView firstTextView = rootView.findViewById(id);
      if (firstTextView == null) {
        break missingId;
      }

      id = 2131296743;
      TextView secondTextView = rootView.findViewById(id);
      if (secondTextView == null) {
        break missingId;
      }

      id = 2131297929;
      LinearLayout firstLinearLayout = rootView.findViewById(id);
      if (firstLinearLayout == null) {
        break missingId;
      }

      // Uses the root itself, so this view cannot be missing; a root of another type throws
      // ClassCastException here, before the last lookup.
      DialogRelativeLayout dialogLayout = (DialogRelativeLayout) rootView;

      id = 2131298432;
      LinearLayout secondLinearLayout = rootView.findViewById(id);
      if (secondLinearLayout == null) {
        break missingId;
      }

      return new AppDialogMinorsModeSetBinding((DialogRelativeLayout) rootView, imageView,
          firstTextView, secondTextView, firstLinearLayout, dialogLayout, secondLinearLayout);
    }
    // Built only after a failed lookup; getResourceName throws Resources.NotFoundException for an
    // id with no resource.
    String missingId =
        rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
