/*
 * Shows a one-button AlertDialog with the image as its custom view under the title and message;
 * only the positive button reaches the callback.
 */
package dialog;

import android.app.Activity;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import dialoglistener.DialogCallbackAdapter;

/** A notice with a picture, a title, a message and one button. */
public class CommonDialogs {
    private CommonDialogs() {
    }

    public static void show(Activity activity, String title, String message, String button, int imageRes, DialogCallbackAdapter callback) {
        ImageView image = new ImageView(activity);
        image.setImageResource(imageRes);
        // The dialog stays cancelable, so closing it with back or an outside tap calls nothing on
        // the callback.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setView(image)
                .setPositiveButton(button, (d, w) -> callback.onPositive())
                .show();
    }
}
