/*
 * Inflates an ad item layout and exposes its root frame, an inner container frame and a debug text
 * view as typed fields. Callers go through inflate, which hands the new tree to bind, or they call
 * bind on a tree they already have. bind checks each required child, and the constructor only
 * stores what bind found.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.smart.system.infostream.R;

/**
 * View binding of layout/smart_info_draw_item_ad.xml.
 */
public final class SmartInfoDrawItemAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final TextView btnUiDebug;

  private SmartInfoDrawItemAdBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adViewContainer, @NonNull TextView btnUiDebug) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.btnUiDebug = btnUiDebug;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoDrawItemAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartInfoDrawItemAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated with attachToRoot false, so parent only supplies layout
    // parameters. Attaching is done separately below, which means a true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.smart_info_draw_item_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartInfoDrawItemAdBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first writes its resource id to id, so a break leaves id naming the first child
    // that was not found. adViewContainer is checked before btnUiDebug.
    missingId: {
      id = R.id.adViewContainer;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }
      id = R.id.btnUiDebug;
      TextView btnUiDebug = ViewBindings.findChildViewById(rootView, id);
      if (btnUiDebug == null) {
        break missingId;
      }
      return new SmartInfoDrawItemAdBinding((FrameLayout) rootView, adViewContainer, btnUiDebug);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
