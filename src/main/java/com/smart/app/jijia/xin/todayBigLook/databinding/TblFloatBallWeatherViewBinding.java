/*
 * Binds the weather variant of the floating ball. inflate puts the layout's views into a given
 * container and binds that container, so the container becomes the root returned by getRoot. bind
 * requires the close button, the image and the background image, looks them up in that order and
 * throws on the first one absent.
 */
package com.smart.app.jijia.xin.todayBigLook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.smart.app.jijia.xin.todayBigLook.R;

import java.util.Objects;

public final class TblFloatBallWeatherViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageBg;

  private TblFloatBallWeatherViewBinding(@NonNull View rootView, @NonNull ImageView btnClose,
      @NonNull ImageView image, @NonNull ImageView imageBg) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.image = image;
    this.imageBg = imageBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TblFloatBallWeatherViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent at once, so there is no
    // attachToParent choice here, and parent is what bind receives.
    inflater.inflate(R.layout.tbl_float_ball_weather_view, parent);
    return bind(parent);
  }

  @NonNull
  public static TblFloatBallWeatherViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageBg;
      ImageView imageBg = ViewBindings.findChildViewById(rootView, id);
      if (imageBg == null) {
        break missingId;
      }

      return new TblFloatBallWeatherViewBinding(rootView, btnClose, image, imageBg);
    }
    // The id left from the failed lookup is turned into its resource name for the
    // NullPointerException message, so a missing imageBg, for example, is reported by name rather
    // than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
