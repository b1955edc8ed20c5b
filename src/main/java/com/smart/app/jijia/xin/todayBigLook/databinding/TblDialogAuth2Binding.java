/*
 * Binds the tbl_dialog_auth2 layout: a FrameLayout root with a title, a message, a button row and
 * three text views named as exit, negative and positive buttons. Both inflate overloads create the
 * layout and pass the new root to bind, and bind can also be called on a root inflated elsewhere.
 * bind resolves the six ids in a fixed order and throws naming the first missing one, so a
 * returned binding has every view set.
 */
package com.smart.app.jijia.xin.todayBigLook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.smart.app.jijia.xin.todayBigLook.R;

public final class TblDialogAuth2Binding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView btnExit;

    @NonNull
    public final TextView btnNegative;

    @NonNull
    public final TextView btnPositive;

    @NonNull
    public final LinearLayout buttonLayout;

    @NonNull
    public final TextView message;

    @NonNull
    public final TextView title;

    /**
     * Private; only bind calls it, after every lookup has passed its null check.
     */
    private TblDialogAuth2Binding(@NonNull FrameLayout rootView, @NonNull TextView btnExit,
            @NonNull TextView btnNegative, @NonNull TextView btnPositive,
            @NonNull LinearLayout buttonLayout, @NonNull TextView message,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.btnExit = btnExit;
        this.btnNegative = btnNegative;
        this.btnPositive = btnPositive;
        this.buttonLayout = buttonLayout;
        this.message = message;
        this.title = title;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TblDialogAuth2Binding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout attributes are not resolved against any container,
        // and the caller must attach getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TblDialogAuth2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached even when a parent is given, so the returned view is the layout root
        // that bind searches; addView below does the attaching and needs a non-null parent.
        View root = inflater.inflate(R.layout.tbl_dialog_auth2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TblDialogAuth2Binding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // Lookups go btnExit, btnNegative, btnPositive, button_layout, message, title; with both
        // btnPositive and title absent, only btnPositive is reported because the block is left at
        // its check.
        missingId: {
            id = R.id.btnExit;
            TextView btnExit = ViewBindings.findChildViewById(rootView, id);
            if (btnExit == null) {
                break missingId;
            }

            id = R.id.btnNegative;
            TextView btnNegative = ViewBindings.findChildViewById(rootView, id);
            if (btnNegative == null) {
                break missingId;
            }

            id = R.id.btnPositive;
            TextView btnPositive = ViewBindings.findChildViewById(rootView, id);
            if (btnPositive == null) {
                break missingId;
            }

            // The layout id is button_layout while the field is buttonLayout, so renaming the id
            // in the layout must be matched here.
            id = R.id.button_layout;
            LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a FrameLayout.
            return new TblDialogAuth2Binding((FrameLayout) rootView, btnExit, btnNegative,
                    btnPositive, buttonLayout, message, title);
        }
        // Only reached by a break, with id still set to the id that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
