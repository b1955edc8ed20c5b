/*
 * Binds the weather entry widget, whose views are inflated directly into a caller's container,
 * making that container the binding's root. inflate attaches the layout to parent and binds
 * parent. bind then resolves four children, including a DraggableFrameLayout from the common
 * widget library, and throws on the first one absent.
 */
package com.smart.app.jijia.xin.todayBigLook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.smart.system.commonlib.widget.DraggableFrameLayout;

import java.util.Objects;

import com.smart.app.jijia.xin.todayBigLook.R;

public final class TblWeatherEntryViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * Typed as DraggableFrameLayout, so the view with this id must be that class or a subclass for
   * the assignment in bind to succeed.
   */
  @NonNull
  public final DraggableFrameLayout btnEntry;

  @NonNull
  public final FrameLayout btnEntryContent;

  @NonNull
  public final ImageView thumb;

  private TblWeatherEntryViewBinding(@NonNull View rootView, @NonNull ImageView btnClose,
      @NonNull DraggableFrameLayout btnEntry, @NonNull FrameLayout btnEntryContent,
      @NonNull ImageView thumb) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnEntry = btnEntry;
    this.btnEntryContent = btnEntryContent;
    this.thumb = thumb;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TblWeatherEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent cannot be null, because it receives the inflated views and is what bind is given as
    // the root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.tbl_weather_entry_view, parent);
    return bind(parent);
  }

  @NonNull
  public static TblWeatherEntryViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnEntry;
      DraggableFrameLayout btnEntry = ViewBindings.findChildViewById(rootView, id);
      if (btnEntry == null) {
        break missingId;
      }

      id = R.id.btnEntryContent;
      FrameLayout btnEntryContent = ViewBindings.findChildViewById(rootView, id);
      if (btnEntryContent == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      // No cast is needed: the root is kept as a plain View, since it is the caller's container.
      return new TblWeatherEntryViewBinding(rootView, btnClose, btnEntry, btnEntryContent, thumb);
    }
    // A layout without thumb, for example, reaches here with id set to R.id.thumb, and that id's
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
