/*
 * Binds layout app_subscription_dialog, a FrameLayout root with btnCancel, btnOk, itemNews, panel,
 * switchNews and switchWeather. inflate builds the tree, bind finds the six views, and the fields
 * give typed access to them.
 */
package com.smart.app.jijia.xin.todayBigLook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.smart.app.jijia.xin.todayBigLook.R;

/**
 * View binding of layout app_subscription_dialog.
 */
public final class AppSubscriptionDialogBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnOk;

    @NonNull
    public final LinearLayout itemNews;

    @NonNull
    public final LinearLayout panel;

    @NonNull
    public final Switch switchNews;

    @NonNull
    public final Switch switchWeather;

    /**
     * Only bind creates instances, so every field is non-null once a binding exists.
     */
    private AppSubscriptionDialogBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancel, @NonNull TextView btnOk, @NonNull LinearLayout itemNews, @NonNull LinearLayout panel, @NonNull Switch switchNews, @NonNull Switch switchWeather) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
        this.itemNews = itemNews;
        this.panel = panel;
        this.switchNews = switchNews;
        this.switchWeather = switchWeather;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppSubscriptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached tree with no parent; the caller attaches the returned root or sets it
        // as content.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppSubscriptionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false, so parent only supplies layout params. The view is added to parent
        // only when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.app_subscription_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppSubscriptionDialogBinding bind(@NonNull View rootView) {
        // id is updated before each of the six lookups, so the exception after a break names the
        // first missing view.
        int id;
        missingId: {
            id = R.id.btnCancel;
            // Each lookup searches below rootView. A null result breaks out of the labeled block
            // and skips the remaining lookups.
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnOk;
            TextView btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.itemNews;
            LinearLayout itemNews = ViewBindings.findChildViewById(rootView, id);
            if (itemNews == null) {
                break missingId;
            }

            id = R.id.panel;
            LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
            if (panel == null) {
                break missingId;
            }

            id = R.id.switchNews;
            Switch switchNews = ViewBindings.findChildViewById(rootView, id);
            if (switchNews == null) {
                break missingId;
            }

            id = R.id.switchWeather;
            Switch switchWeather = ViewBindings.findChildViewById(rootView, id);
            if (switchWeather == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout.
            return new AppSubscriptionDialogBinding((FrameLayout) rootView, btnCancel, btnOk, itemNews, panel, switchNews, switchWeather);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only after a break; a complete layout returns from inside the block instead.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
