/*
 * Binds the feed layout that holds a single container: both inflate overloads create the view tree
 * and pass it to bind, which looks the container up, throws if it is absent and builds the binding
 * around the FrameLayout root.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.smart.system.infostream.R;

/**
 * View binding of layout/smart_info_activity_douyin_feed.xml.
 */
public final class SmartInfoActivityDouyinFeedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout feedWidgetContainer;

  private SmartInfoActivityDouyinFeedBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout feedWidgetContainer) {
    this.rootView = rootView;
    this.feedWidgetContainer = feedWidgetContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoActivityDouyinFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent, so the result is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartInfoActivityDouyinFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its LayoutParams apply to the root, while attaching waits for the
    // next step; with attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.smart_info_activity_douyin_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartInfoActivityDouyinFeedBinding bind(@NonNull View rootView) {
    int id;
    // On success the block returns from inside; a missing view breaks out with id still naming it,
    // and the code after the block turns that into the error.
    missingId: {
      id = R.id.feedWidgetContainer;
      FrameLayout feedWidgetContainer = ViewBindings.findChildViewById(rootView, id);
      if (feedWidgetContainer == null) {
        break missingId;
      }
      return new SmartInfoActivityDouyinFeedBinding((FrameLayout) rootView, feedWidgetContainer);
    }
    // getResourceName yields the full name in the form package:id/name, so the message says which
    // view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
