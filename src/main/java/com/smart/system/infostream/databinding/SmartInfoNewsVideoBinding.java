/*
 * Gives typed access to a video news item laid out under a LinearLayout root: its title text, a
 * SmartVideoView player, an ad logo row and a bottom ad frame. Construction goes inflate, then
 * bind, then the private constructor, and bind is the only entry that validates the tree. The four
 * children are searched in order, and the first absent one ends binding with a
 * NullPointerException carrying its resource name.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.smart.system.infostream.R;
import com.smart.system.videoplayer.SmartVideoView;

/**
 * View binding of layout/smart_info_news_video.xml.
 */
public final class SmartInfoNewsVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as the player class itself, so the view declared at this id must be of that class for
   * the lookup's unchecked generic result to assign without a ClassCastException.
   */
  @NonNull
  public final SmartVideoView videoPlayer;

  @NonNull
  public final LinearLayout adLogo;

  @NonNull
  public final FrameLayout bottomAdCntr;

  private SmartInfoNewsVideoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull SmartVideoView videoPlayer, @NonNull LinearLayout adLogo, @NonNull FrameLayout bottomAdCntr) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.videoPlayer = videoPlayer;
    this.adLogo = adLogo;
    this.bottomAdCntr = bottomAdCntr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoNewsVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartInfoNewsVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a null parent fails at addView. With it false, the returned root
    // has no parent.
    View root = inflater.inflate(R.layout.smart_info_news_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartInfoNewsVideoBinding bind(@NonNull View rootView) {
    int id;
    // Example: a layout with tvTitle and videoPlayer but without adLogo breaks out with id set to
    // adLogo. bottomAdCntr is then never searched, and the message names adLogo.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.videoPlayer;
      SmartVideoView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }
      id = R.id.adLogo;
      LinearLayout adLogo = ViewBindings.findChildViewById(rootView, id);
      if (adLogo == null) {
        break missingId;
      }
      id = R.id.bottomAdCntr;
      FrameLayout bottomAdCntr = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdCntr == null) {
        break missingId;
      }
      return new SmartInfoNewsVideoBinding((LinearLayout) rootView, tvTitle, videoPlayer, adLogo, bottomAdCntr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
