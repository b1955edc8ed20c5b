/*
 * Binds layout tbl_activity_minor_mode, a LinearLayout root with btnQuitMinorsMode,
 * minorsModeFgCntr and a CommonErrorView. inflate builds the tree, bind finds the three views, and
 * the fields give typed access to them.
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
import com.smart.app.jijia.xin.todayBigLook.widget.CommonErrorView;

/**
 * View binding of layout tbl_activity_minor_mode.
 */
public final class TblActivityMinorModeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnQuitMinorsMode;

    @NonNull
    public final FrameLayout minorsModeFgCntr;

    @NonNull
    public final CommonErrorView errorView;

    /**
     * Only bind calls this, so every field is non-null.
     */
    private TblActivityMinorModeBinding(@NonNull LinearLayout rootView, @NonNull TextView btnQuitMinorsMode, @NonNull FrameLayout minorsModeFgCntr, @NonNull CommonErrorView errorView) {
        this.rootView = rootView;
        this.btnQuitMinorsMode = btnQuitMinorsMode;
        this.minorsModeFgCntr = minorsModeFgCntr;
        this.errorView = errorView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TblActivityMinorModeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching; the caller places the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TblActivityMinorModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the root detached while applying parent's layout params.
        // attachToParent true then needs a non-null parent.
        View root = inflater.inflate(R.layout.tbl_activity_minor_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TblActivityMinorModeBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it holds the id of the first missing view.
        int id;
        missingId: {
            id = R.id.btnQuitMinorsMode;
            TextView btnQuitMinorsMode = ViewBindings.findChildViewById(rootView, id);
            if (btnQuitMinorsMode == null) {
                break missingId;
            }

            id = R.id.minorsModeFgCntr;
            FrameLayout minorsModeFgCntr = ViewBindings.findChildViewById(rootView, id);
            if (minorsModeFgCntr == null) {
                break missingId;
            }

            id = R.id.errorView;
            // The view under this id must be a CommonErrorView, or the assignment throws
            // ClassCastException.
            CommonErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            // Reached when all three lookups succeed; the root must be a LinearLayout.
            return new TblActivityMinorModeBinding((LinearLayout) rootView, btnQuitMinorsMode, minorsModeFgCntr, errorView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only after a break; the message gives the resource name of the first missing
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
