/*
 * Binds the tbl_common_error_view layout, which holds a content LinearLayout, an image view and a
 * text view. It can only be inflated into an existing parent: the layout's views are added to that
 * parent, and the parent itself becomes the binding's root, so getRoot returns the container the
 * caller supplied rather than a new view.
 */
package com.smart.app.jijia.xin.todayBigLook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.smart.app.jijia.xin.todayBigLook.R;

import java.util.Objects;

public final class TblCommonErrorViewBinding implements ViewBinding {
    /**
     * Typed as View rather than a layout class because it is whatever parent inflate received or
     * whatever view was passed to bind.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final ImageView iv;

    @NonNull
    public final TextView tv;

    private TblCommonErrorViewBinding(@NonNull View rootView, @NonNull LinearLayout content,
            @NonNull ImageView iv, @NonNull TextView tv) {
        this.rootView = rootView;
        this.content = content;
        this.iv = iv;
        this.tv = tv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * There is no parent-less overload; a null parent fails at requireNonNull with the message
     * "parent" before anything is inflated.
     */
    @NonNull
    public static TblCommonErrorViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the inflated views to parent, and bind then searches
        // parent, so the three views are found below the caller's container.
        inflater.inflate(R.layout.tbl_common_error_view, parent);
        return bind(parent);
    }

    @NonNull
    public static TblCommonErrorViewBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.content;
            LinearLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.iv;
            ImageView iv = ViewBindings.findChildViewById(rootView, id);
            if (iv == null) {
                break missingId;
            }

            id = R.id.tv;
            TextView tv = ViewBindings.findChildViewById(rootView, id);
            if (tv == null) {
                break missingId;
            }

            // No cast is applied, so any View can serve as the root as long as all three ids are
            // found below it.
            return new TblCommonErrorViewBinding(rootView, content, iv, tv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
