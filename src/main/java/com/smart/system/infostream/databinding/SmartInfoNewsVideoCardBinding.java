/*
 * Binds a LinearLayout-rooted layout holding one horizontal video card view. inflate creates the
 * tree and passes it to bind, which finds the card below the root and builds the binding through
 * the private constructor, or throws naming the card's id when it is absent.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.smart.system.infostream.R;
import com.smart.system.infostream.ui.newscard.videocard.HorizontalVideoCardView;

/**
 * View binding of layout/smart_info_news_video_card.xml.
 */
public final class SmartInfoNewsVideoCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view at this id must be of this custom card type, since the lookup's generic result is
   * assigned without a check.
   */
  @NonNull
  public final HorizontalVideoCardView cardView;

  private SmartInfoNewsVideoCardBinding(@NonNull LinearLayout rootView, @NonNull HorizontalVideoCardView cardView) {
    this.rootView = rootView;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoNewsVideoCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartInfoNewsVideoCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches. Attaching is done by the explicit addView only when
    // requested, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.smart_info_news_video_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartInfoNewsVideoCardBinding bind(@NonNull View rootView) {
    int id;
    // With a single child, the labeled block either returns or falls through with id still set to
    // cardView, so the error always names that id.
    missingId: {
      id = R.id.cardView;
      HorizontalVideoCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }
      return new SmartInfoNewsVideoCardBinding((LinearLayout) rootView, cardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
