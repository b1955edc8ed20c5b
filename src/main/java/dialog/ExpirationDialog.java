package dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import dialoglistener.DialogCallbackAdapter;

/** Tells that the ad-free service ends on dateStr: renew (positive) or think again (negative). */
public class ExpirationDialog {
    private ExpirationDialog() {
    }

    public static void show(Activity activity, String dateStr, DialogCallbackAdapter callback) {
        new AlertDialog.Builder(activity)
                .setTitle("服务即将到期")
                .setMessage("你的免广告服务将于 " + dateStr + " 到期")
                .setPositiveButton("继续开通", (d, w) -> callback.onPositive())
                .setNegativeButton("再想想", (d, w) -> callback.onNegative())
                .show();
    }
}
