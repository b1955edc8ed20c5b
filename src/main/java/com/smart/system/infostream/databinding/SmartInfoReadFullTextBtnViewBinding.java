/*
 * Binds a merge layout into a caller's ViewGroup. inflate adds the layout's children straight into
 * parent, and the binding keeps parent as its root and looks the arrow up among them.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.smart.system.infostream.R;

/** The "read the full text" button (a merge layout into its view): its text and its bouncing arrow. */
public final class SmartInfoReadFullTextBtnViewBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final View arrow;

  private SmartInfoReadFullTextBtnViewBinding(@NonNull ViewGroup rootView) {
    this.rootView = rootView;
    // Looked up once, after the merge inflation has placed the children in rootView; the final
    // field keeps that result.
    this.arrow = rootView.findViewById(R.id.arrow);
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartInfoReadFullTextBtnViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The two-argument inflate attaches to a non-null root, which a merge layout requires to
    // receive its children.
    inflater.inflate(R.layout.smart_info_read_full_text_btn_view, parent);
    return new SmartInfoReadFullTextBtnViewBinding(parent);
  }
}
