/*
 * Binds layout app_activity_subscribe_list, a LinearLayout root holding btnBack and content.
 * inflate builds the view tree, bind looks up both children, and the fields give typed access to
 * them.
 */
package com.smart.app.jijia.xin.todayBigLook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.smart.app.jijia.xin.todayBigLook.R;

/**
 * View binding of layout app_activity_subscribe_list.
 */
public final class AppActivitySubscribeListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton btnBack;

    @NonNull
    public final LinearLayout content;

    private AppActivitySubscribeListBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack, @NonNull LinearLayout content) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.content = content;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppActivitySubscribeListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppActivitySubscribeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false, so the parent's layout params apply but the view is
        // added only on request. With attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.app_activity_subscribe_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppActivitySubscribeListBinding bind(@NonNull View rootView) {
        // Set before each lookup, so when the block is left early it holds the id of the first
        // view not found.
        int id;
        missingId: {
            id = R.id.btnBack;
            // Searches the views under rootView, not rootView itself.
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.content;
            LinearLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new AppActivitySubscribeListBinding((LinearLayout) rootView, btnBack, content);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only when a break left the block; the message names the missing view by its
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
