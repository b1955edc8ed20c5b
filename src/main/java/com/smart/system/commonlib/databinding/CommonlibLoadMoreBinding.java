/*
 * Binds the load-more footer, a merge layout, to typed fields. inflate adds the layout's views
 * straight into the given parent. bind then finds the progress container and the message text
 * under that parent, which becomes the binding's root.
 */
package com.smart.system.commonlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.smart.system.commonlib.R;

/** Binding of the merge layout commonlib_load_more: its views are inflated into the parent. */
public final class CommonlibLoadMoreBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final FrameLayout progressBarCntr;
    @NonNull
    public final TextView tvMsg;

    private CommonlibLoadMoreBinding(@NonNull View rootView, @NonNull FrameLayout progressBarCntr, @NonNull TextView tvMsg) {
        this.rootView = rootView;
        this.progressBarCntr = progressBarCntr;
        this.tvMsg = tvMsg;
    }

    @Override
    @NonNull
    public View getRoot() {
        // This is the view passed to bind; after inflate it is the caller's parent container, not
        // a view of this layout.
        return rootView;
    }

    @NonNull
    public static CommonlibLoadMoreBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // With a non-null parent, inflate attaches the merged children to it. A merge layout
        // cannot be inflated without a parent to attach to, which is why the parent is required
        // here.
        inflater.inflate(R.layout.commonlib_load_more, parent);
        return bind(parent);
    }

    @NonNull
    public static CommonlibLoadMoreBinding bind(@NonNull View rootView) {
        FrameLayout progressBarCntr = ViewBindings.findChildViewById(rootView, R.id.progressBarCntr);
        TextView tvMsg = ViewBindings.findChildViewById(rootView, R.id.tvMsg);
        if (progressBarCntr == null || tvMsg == null) {
            // Both views are required: if either id is absent under the root, bind fails here
            // instead of returning a binding with null fields.
            throw new NullPointerException("Missing required view in commonlib_load_more");
        }
        return new CommonlibLoadMoreBinding(rootView, progressBarCntr, tvMsg);
    }
}
