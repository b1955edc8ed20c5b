/*
 * Binds layout app_subscribe_item_switch, a LinearLayout row with tvTitle, tvSubtitle and
 * btnSwitch. inflate appends a new row to parent, bind finds the three views, and the fields give
 * typed access to them.
 */
package com.smart.app.jijia.xin.todayBigLook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.smart.app.jijia.xin.todayBigLook.R;

/**
 * View binding of layout app_subscribe_item_switch.
 */
public final class AppSubscribeItemSwitchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final Switch btnSwitch;

    private AppSubscribeItemSwitchBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvSubtitle, @NonNull Switch btnSwitch) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.btnSwitch = btnSwitch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Inflates the row into parent, which is required. */
    @NonNull
    public static AppSubscribeItemSwitchBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false and then added, so parent's layout params apply and the
        // row goes after any rows already in parent. Each call adds one more row.
        View root = inflater.inflate(R.layout.app_subscribe_item_switch, parent, false);
        parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static AppSubscribeItemSwitchBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so after a break it names the first view that was not
        // found.
        int id;
        missingId: {
            // Lookups run in the order tvTitle, tvSubtitle, btnSwitch; the first missing one ends
            // the block and skips the rest.
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvSubtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.btnSwitch;
            Switch btnSwitch = ViewBindings.findChildViewById(rootView, id);
            if (btnSwitch == null) {
                break missingId;
            }

            // The cast requires the row's root to be a LinearLayout.
            return new AppSubscribeItemSwitchBinding((LinearLayout) rootView, tvTitle, tvSubtitle, btnSwitch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only by a break; getResourceName turns the id into its full resource name for
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
