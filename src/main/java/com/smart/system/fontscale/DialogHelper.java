/*
 * Builds and shows a two-button alert dialog that asks the user to allow changes to system
 * settings, and passes each button's click to the given listener. It then moves the dialog's
 * window to the top of the screen, pushed down by offsetY pixels.
 */
package com.smart.system.fontscale;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import dialog.DialogClickListener;

/** The font screen's dialog asking for the write-settings permission, shown below the screen's header. */
public final class DialogHelper {

    private DialogHelper() {
    }

    public static AlertDialog showPermissionDialog(Activity activity, int offsetY, DialogClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("需要开启“修改系统设置”权限")
                .setMessage("调整系统字体大小需要您允许修改系统设置")
                .setPositiveButton("去开启", (d, which) -> listener.onPositiveClick())
                .setNegativeButton("取消", (d, which) -> listener.onNegativeClick())
                .create();
        dialog.show();
        Window window = dialog.getWindow();
        // The window can only be repositioned after show(), and only for a positive offset; with
        // zero or less the dialog keeps its default placement.
        if (window != null && offsetY > 0) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP;
            params.y = offsetY;
            window.setAttributes(params);
        }
        return dialog;
    }
}
