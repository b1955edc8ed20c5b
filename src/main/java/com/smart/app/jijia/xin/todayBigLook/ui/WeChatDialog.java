/*
 * Shows a cancelable two-button dialog: the positive button dismisses it and then passes null to
 * the caller's callback through Callback.call, while the negative button only dismisses.
 */
package com.smart.app.jijia.xin.todayBigLook.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.smart.system.commonlib.Callback;
import com.smart.system.uikit.dialog.CustomDialog;

public class WeChatDialog {

    public static void showWeChatDialog(Activity activity, Callback<Void> callback) {
        new CustomDialog.Builder(activity)
                .setMessage("您有什么建议来微信和我们说说吧～")
                .setPositiveButton("启动微信", (dialog, which) -> {
                    onConfirmClick(callback, dialog, which);
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    onCancelClick(dialog, which);
                })
                .setCancelable(true)
                .create()
                .show();
    }

    private static void onConfirmClick(Callback<Void> callback, DialogInterface dialog, int which) {
        dialog.dismiss();
        // Dismiss comes first, so the callback runs after the dialog has been asked to close.
        Callback.call(callback, null);
    }

    private static void onCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
