/*
 * Binds the two-image ad card layout: two rounded images, the rounded frame holding them and the
 * ad-logo row. inflate creates the view tree and passes it to bind, and bind can also be called on
 * a tree inflated elsewhere. It resolves every child, throws if any is absent, and only then calls
 * the private constructor, so a built instance always holds all four views.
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
import com.smart.system.infostream.ui.newscard.view.RoundFrameLayout;
import com.smart.system.infostream.ui.newscard.view.RoundImageView;

/**
 * View binding of layout/smart_info_news_2_img_ad.xml.
 */
public final class SmartInfoNews2ImgAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundImageView imageLeft;

  @NonNull
  public final RoundImageView imageRight;

  @NonNull
  public final RoundFrameLayout thumbCntr;

  @NonNull
  public final LinearLayout adLogo;

  private SmartInfoNews2ImgAdBinding(@NonNull LinearLayout rootView, @NonNull RoundImageView imageLeft, @NonNull RoundImageView imageRight, @NonNull RoundFrameLayout thumbCntr, @NonNull LinearLayout adLogo) {
    this.rootView = rootView;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.thumbCntr = thumbCntr;
    this.adLogo = adLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload that inflates with no parent, so the root is neither attached nor given
   * parent layout parameters.
   */
  @NonNull
  public static SmartInfoNews2ImgAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartInfoNews2ImgAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning this layout's root rather than parent, so bind
    // always receives the root itself. Attachment is then done explicitly.
    View root = inflater.inflate(R.layout.smart_info_news_2_img_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartInfoNews2ImgAdBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is imageLeft, imageRight, thumbCntr, adLogo, and id is set before each search.
    // If, for example, imageRight is absent, the break leaves id at R.id.imageRight and the
    // message names that resource.
    missingId: {
      id = R.id.imageLeft;
      RoundImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageLeft == null) {
        break missingId;
      }
      id = R.id.imageRight;
      RoundImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }
      id = R.id.thumbCntr;
      RoundFrameLayout thumbCntr = ViewBindings.findChildViewById(rootView, id);
      if (thumbCntr == null) {
        break missingId;
      }
      id = R.id.adLogo;
      LinearLayout adLogo = ViewBindings.findChildViewById(rootView, id);
      if (adLogo == null) {
        break missingId;
      }
      return new SmartInfoNews2ImgAdBinding((LinearLayout) rootView, imageLeft, imageRight, thumbCntr, adLogo);
    }
    // getResourceName turns the failing id into its resource name for the message. Callers see the
    // missing view as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
