/*
 * Builds two AlertDialogs that lead to the app's notification settings. One uses a custom layout
 * and cannot be cancelled; the other is a titled dialog whose dismiss listener runs after either
 * button. Both positive paths open the settings page through openNotificationSettings before
 * calling back, and a device with no such screen is passed over silently.
 */
package dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

import com.smart.app.jijia.xin.todayBigLook.databinding.AppDialogNotificationSettingsBinding;

import callback.DialogCallback;
import callback.SimpleDialogCallback;

/**
 * The app's system-style dialogs: the notification prompt, and a plain confirm dialog.
 */
public class DialogHelper {
    private DialogHelper() {
    }

    /** Asks to turn notifications on; the positive button opens the app's notification settings. */
    public static void showNotificationDialog(Activity activity, SimpleDialogCallback callback) {
        AppDialogNotificationSettingsBinding binding = AppDialogNotificationSettingsBinding.inflate(LayoutInflater.from(activity));
        // Not cancelable, so back and outside taps do nothing; only the two text buttons close the
        // dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(binding.getRoot()).setCancelable(false).create();
        binding.positiveTextView.setOnClickListener(v -> {
            // The dialog is dismissed before the settings screen starts, so it is already closed
            // behind it.
            dialog.dismiss();
            openNotificationSettings(activity);
            callback.onPositiveClick();
        });
        binding.negativeTextView.setOnClickListener(v -> {
            dialog.dismiss();
            callback.onNegativeClick();
        });
        dialog.show();
    }

    /** Confirm ("去开启") and abandon ("以后再说") buttons; onDismiss follows either. Confirm opens the notification settings. */
    public static void showDialog(Activity activity, String title, String message, DialogCallback callback) {
        // This dialog is cancelable, so back or an outside tap fires only onDismiss, with neither
        // onConfirm nor onAbandon.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton("去开启", (d, w) -> {
                    openNotificationSettings(activity);
                    callback.onConfirm();
                })
                .setNegativeButton("以后再说", (d, w) -> callback.onAbandon())
                .setOnDismissListener(d -> callback.onDismiss())
                .show();
    }

    static void openNotificationSettings(Activity activity) {
        Intent intent;
        // Android 8.0 (O) and later open the app's own notification page; earlier versions fall
        // back to the app details screen for the package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        }
        // startActivity throws ActivityNotFoundException, a RuntimeException, when nothing handles
        // the intent; catching it lets the callback still run afterwards.
        try {
            activity.startActivity(intent);
        } catch (RuntimeException ignored) {
            // no settings screen on this device
        }
    }
}
