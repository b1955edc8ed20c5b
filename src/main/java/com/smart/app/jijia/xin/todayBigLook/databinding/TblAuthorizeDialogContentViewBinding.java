/*
 * Binds the tbl_authorize_dialog_content_view layout, a FrameLayout root holding two text views,
 * messageView and messageView2. The inflate overloads inflate the layout and hand the new root to
 * bind, which looks up both text views and either returns a binding or throws naming the first id
 * it could not find.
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

public final class TblAuthorizeDialogContentViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView messageView;

    @NonNull
    public final TextView messageView2;

    private TblAuthorizeDialogContentViewBinding(@NonNull FrameLayout rootView,
            @NonNull TextView messageView, @NonNull TextView messageView2) {
        this.rootView = rootView;
        this.messageView = messageView;
        this.messageView2 = messageView2;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TblAuthorizeDialogContentViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TblAuthorizeDialogContentViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root that bind searches;
        // attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.tbl_authorize_dialog_content_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TblAuthorizeDialogContentViewBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // messageView is checked before messageView2, so if both are missing only messageView is
        // named in the exception.
        missingId: {
            id = R.id.messageView;
            TextView messageView = ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) {
                break missingId;
            }

            id = R.id.messageView2;
            TextView messageView2 = ViewBindings.findChildViewById(rootView, id);
            if (messageView2 == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root of the layout is not a FrameLayout.
            return new TblAuthorizeDialogContentViewBinding((FrameLayout) rootView, messageView,
                    messageView2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
