/*
 * Binds the feedback dialog's layout: both inflate overloads create the tree and pass it to bind,
 * which looks up seven required views in turn, throws naming the first one missing, and otherwise
 * hands them all with the FrameLayout root to the constructor. Unlike bindings that only call
 * findViewById, a successful binding here has every field non-null.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.smart.system.infostream.R;

/**
 * View binding of layout/smart_info_dialog_feedback.xml.
 */
public final class SmartInfoDialogFeedbackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout panelView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout optionsCntr;

  @NonNull
  public final ScrollView reasonsPanel;

  @NonNull
  public final LinearLayout reasonsCntr;

  /**
   * Only stores what bind has already found and checked; it does no lookups of its own.
   */
  private SmartInfoDialogFeedbackBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout panelView, @NonNull LinearLayout header, @NonNull TextView btnBack, @NonNull TextView title, @NonNull LinearLayout optionsCntr, @NonNull ScrollView reasonsPanel, @NonNull LinearLayout reasonsCntr) {
    this.rootView = rootView;
    this.panelView = panelView;
    this.header = header;
    this.btnBack = btnBack;
    this.title = title;
    this.optionsCntr = optionsCntr;
    this.reasonsPanel = reasonsPanel;
    this.reasonsCntr = reasonsCntr;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoDialogFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent lends its LayoutParams to the root but is attached only when attachToParent is
   * true; that case with a null parent throws NullPointerException in addView.
   */
  @NonNull
  public static SmartInfoDialogFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.smart_info_dialog_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartInfoDialogFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so on a break it holds the id that failed; if
    // panelView and header are found but btnBack is not, the error names btnBack and the later ids
    // are never tried.
    missingId: {
      id = R.id.panelView;
      LinearLayout panelView = ViewBindings.findChildViewById(rootView, id);
      if (panelView == null) {
        break missingId;
      }
      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.optionsCntr;
      LinearLayout optionsCntr = ViewBindings.findChildViewById(rootView, id);
      if (optionsCntr == null) {
        break missingId;
      }
      id = R.id.reasonsPanel;
      ScrollView reasonsPanel = ViewBindings.findChildViewById(rootView, id);
      if (reasonsPanel == null) {
        break missingId;
      }
      id = R.id.reasonsCntr;
      LinearLayout reasonsCntr = ViewBindings.findChildViewById(rootView, id);
      if (reasonsCntr == null) {
        break missingId;
      }
      return new SmartInfoDialogFeedbackBinding((FrameLayout) rootView, panelView, header, btnBack, title, optionsCntr, reasonsPanel, reasonsCntr);
    }
    // getResourceName gives the full name in the form package:id/name for the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
