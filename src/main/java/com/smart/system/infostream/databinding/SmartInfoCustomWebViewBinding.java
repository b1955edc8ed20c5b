/*
 * Binds a web-view layout whose views are inflated straight into a caller-supplied parent rather
 * than under a root of their own, so the parent itself becomes the binding's root. bind finds the
 * error view, progress bar and MyWebView under that root. It returns a binding holding them, or
 * throws naming the first missing id.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.smart.system.infostream.R;
import com.smart.system.infostream.ui.webNativeDetail.view.MyWebView;
import com.smart.system.uikit.widget.CommonErrorView;

public final class SmartInfoCustomWebViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CommonErrorView errorView;

  @NonNull
  public final ProgressBar webviewProgressBar;

  @NonNull
  public final MyWebView wv;

  private SmartInfoCustomWebViewBinding(@NonNull View rootView,
      @NonNull CommonErrorView errorView, @NonNull ProgressBar webviewProgressBar,
      @NonNull MyWebView wv) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.webviewProgressBar = webviewProgressBar;
    this.wv = wv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoCustomWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check runs despite the annotation, so a null parent fails at once with the message
    // "parent" instead of deep inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument form attaches the inflated views to parent, which is why the next line
    // binds parent and not a returned child.
    inflater.inflate(R.layout.smart_info_custom_web_view, parent);
    return bind(parent);
  }

  @NonNull
  public static SmartInfoCustomWebViewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.errorView;
      CommonErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.webview_progress_bar;
      ProgressBar webviewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (webviewProgressBar == null) {
        break missingId;
      }

      id = R.id.wv;
      MyWebView wv = ViewBindings.findChildViewById(rootView, id);
      if (wv == null) {
        break missingId;
      }

      // The root is kept as a plain View with no cast, since it is whatever container the caller
      // passed in.
      return new SmartInfoCustomWebViewBinding(rootView, errorView, webviewProgressBar, wv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
