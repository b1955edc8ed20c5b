/*
 * Wraps the entry layout, whose root is an EntryFrameLayout, and performs no child lookups. bind
 * casts the same root twice, so getRoot and the public rootView field return the same view.
 * inflate passes the inflated root to bind.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.smart.system.infostream.R;
import com.smart.system.infostream.ui.newscard.view.EntryFrameLayout;

/**
 * View binding of layout/smart_info_news_entry.xml.
 */
public final class SmartInfoNewsEntryBinding implements ViewBinding {
  @NonNull
  private final EntryFrameLayout rootView_;

  @NonNull
  public final EntryFrameLayout rootView;

  private SmartInfoNewsEntryBinding(@NonNull EntryFrameLayout rootView_, @NonNull EntryFrameLayout rootView) {
    this.rootView_ = rootView_;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public EntryFrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static SmartInfoNewsEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartInfoNewsEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so bind receives the layout root. parent.addView runs only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.smart_info_news_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartInfoNewsEntryBinding bind(@NonNull View rootView) {
    // No lookup can fail here. The only check is the cast, which throws ClassCastException if
    // rootView is not an EntryFrameLayout.
    return new SmartInfoNewsEntryBinding((EntryFrameLayout) rootView, (EntryFrameLayout) rootView);
  }
}
