/*
 * Binds the browser screen's layout to typed fields. inflate builds the view tree from
 * commonlib_activity_browser without a parent. bind then looks up the action bar, its title, the
 * back button and the web view by id under that root, and keeps them along with the root. The root
 * must be a LinearLayout, since bind casts it to one.
 */
package com.smart.system.commonlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.smart.system.commonlib.R;
import com.smart.system.webview.view.AdWebView;

/** Binding of the layout commonlib_activity_browser. */
public final class CommonlibActivityBrowserBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RelativeLayout actionBar;
    @NonNull
    public final TextView actionBarTitle;
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final AdWebView webview;

    private CommonlibActivityBrowserBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout actionBar,
            @NonNull TextView actionBarTitle, @NonNull ImageView btnBack, @NonNull AdWebView webview) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.actionBarTitle = actionBarTitle;
        this.btnBack = btnBack;
        this.webview = webview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonlibActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller adds getRoot() to a window or
        // container itself.
        return bind(inflater.inflate(R.layout.commonlib_activity_browser, null, false));
    }

    @NonNull
    public static CommonlibActivityBrowserBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException when the given root is not a LinearLayout. The
        // children are found with findViewById, which checks the root and all its descendants.
        return new CommonlibActivityBrowserBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.actionBar), rootView.findViewById(R.id.actionBarTitle),
                rootView.findViewById(R.id.btnBack), rootView.findViewById(R.id.webview));
    }
}
