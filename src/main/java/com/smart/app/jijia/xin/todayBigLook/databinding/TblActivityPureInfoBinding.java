/*
 * Binds layout tbl_activity_pure_info, a LinearLayout root with btnClose and a FrameLayout
 * contentView. inflate builds the tree, bind finds both views, and the fields give typed access to
 * them.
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

/**
 * View binding of layout tbl_activity_pure_info.
 */
public final class TblActivityPureInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnClose;

    @NonNull
    public final FrameLayout contentView;

    private TblActivityPureInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView btnClose, @NonNull FrameLayout contentView) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.contentView = contentView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TblActivityPureInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TblActivityPureInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false applies parent's layout params without adding the view. addView runs
        // only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.tbl_activity_pure_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TblActivityPureInfoBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup, so the exception names the first missing view.
        int id;
        missingId: {
            id = R.id.btnClose;
            // Searches below rootView only; a null result breaks out and skips the contentView
            // lookup.
            TextView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.contentView;
            FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new TblActivityPureInfoBinding((LinearLayout) rootView, btnClose, contentView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only after a break; getResourceName turns the id into its full resource name for
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
