/*
 * Binds the tbl_dialog_debug layout, a FrameLayout root with one text view, messageView. The
 * inflate overloads inflate the layout and pass the root to bind, which, having a single view to
 * find, checks it directly rather than through a labeled block and throws naming its id when it is
 * missing.
 */
package com.smart.app.jijia.xin.todayBigLook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.smart.app.jijia.xin.todayBigLook.R;

public final class TblDialogDebugBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView messageView;

    private TblDialogDebugBinding(@NonNull FrameLayout rootView, @NonNull TextView messageView) {
        this.rootView = rootView;
        this.messageView = messageView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TblDialogDebugBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TblDialogDebugBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root that bind searches;
        // attachToParent true requires a non-null parent, or addView throws.
        View root = inflater.inflate(R.layout.tbl_dialog_debug, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TblDialogDebugBinding bind(@NonNull View rootView) {
        // The id is kept in a variable so that, if the lookup returns null, getResourceName can
        // turn it into a name for the exception message.
        int id = R.id.messageView;
        TextView messageView = ViewBindings.findChildViewById(rootView, id);
        if (messageView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast throws ClassCastException if the root is not a FrameLayout.
        return new TblDialogDebugBinding((FrameLayout) rootView, messageView);
    }
}
