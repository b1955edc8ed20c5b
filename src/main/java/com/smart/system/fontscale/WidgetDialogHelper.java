/*
 * Builds and shows a dialog that cannot be cancelled with back or an outside touch, whose two
 * buttons forward to the listener's positive and negative callbacks, and returns the dialog
 * already showing.
 */
package com.smart.system.fontscale;

import android.app.Activity;
import android.app.AlertDialog;

import dialog.DialogClickListener;

/** The dialog offering the 1x1 font-size widget for the home screen. */
public final class WidgetDialogHelper {

    private WidgetDialogHelper() {
    }

    public static AlertDialog show(Activity activity, DialogClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("添加桌面小组件")
                .setMessage("添加“大字体”小组件到桌面，随时一键调整字体大小")
                .setPositiveButton("添加", (d, which) -> listener.onPositiveClick())
                .setNegativeButton("跳过", (d, which) -> listener.onNegativeClick())
                .setCancelable(false)
                .create();
        // The dialog is shown before it is returned, so the caller gets a visible dialog it may
        // later dismiss.
        dialog.show();
        return dialog;
    }
}
