/*
 * Inflates the video detail player row and binds its FrameLayout root and the custom frame that
 * receives the player. inflate is the only way to build it.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.smart.system.infostream.R;
import com.smart.system.uikit.widget.CustomFrameLayout;

/** The player row of the video detail list: the frame the player is put in. */
public final class SmartInfoVideoDetailVhPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  /**
   * Typed as the custom frame class, so the view at this id must be that class and its own methods
   * are reachable without a cast.
   */
  @NonNull
  public final CustomFrameLayout videoPlayerContainer2;

  private SmartInfoVideoDetailVhPlayerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.videoPlayerContainer2 = rootView.findViewById(R.id.videoPlayerContainer2);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoVideoDetailVhPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but attaching waits for the explicit addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.smart_info_video_detail_vh_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root must be a FrameLayout; another root type throws ClassCastException here.
    return new SmartInfoVideoDetailVhPlayerBinding((FrameLayout) root);
  }
}
