/*
 * Builds and shows a notification-permission prompt from an inflated binding, with a pulsing
 * positive button. The show overloads style the button and content panel, start an endless scale
 * animation, fill in the optional title and description, then create and show a CustomViewDialog.
 * Button listeners are attached after the dialog is shown. Each one dismisses the dialog, stops
 * the animation and reports to the optional DialogClickListener, and the positive one also calls
 * NotificationPermissionRequester.request. A detach listener on the root view stops the animation
 * when the dialog's view leaves the window.
 */
package com.smart.system.infostream.ui.dialog;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.util.DrawableCreater;
import com.smart.system.fontscale.NotificationPermissionRequester;
import com.smart.system.infostream.databinding.SmartInfoDialogNotificationSettingsBinding;
import com.smart.system.uikit.dialog.CustomViewDialog;

import dialog.DialogClickListener;

public class NotificationSwitchDialog {
    /**
     * Passing null for both title and desc keeps whatever text the layout already holds for
     * tvTitle and tvDesc.
     */
    public static void show(final Activity activity, @Nullable final DialogClickListener callback) {
        show(activity, null, null, callback);
    }

    public static void show(
            final Activity activity,
            String title,
            String desc,
            @Nullable final DialogClickListener callback) {
        final SmartInfoDialogNotificationSettingsBinding binding =
                SmartInfoDialogNotificationSettingsBinding.inflate(LayoutInflater.from(activity));
        DrawableCreater.with(activity).setCornerRadius(Integer.MAX_VALUE)
                .setSolidColor(0xffea3636)
                .applyTo(binding.positiveTextView);
        DrawableCreater.with(activity).setCornerRadiusDp(12).setSolidColor(Color.WHITE).applyTo(binding.content);

        // Pulses the positive button between 1.015 and 0.985 scale, 300 ms each way, and runs
        // until the dialog's view leaves the window (dismissed, or the activity destroyed).
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(binding.positiveTextView,
                PropertyValuesHolder.ofFloat("scaleX", 1.015f, 0.985f),
                PropertyValuesHolder.ofFloat("scaleY", 1.015f, 0.985f)
        ).setDuration(300);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.start();
        binding.getRoot().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                animator.cancel();
            }
        });

        // Only null leaves the layout's text in place; an empty string still replaces it.
        if (title != null) {
            binding.tvTitle.setText(title);
        }
        if (desc != null) {
            binding.tvDesc.setText(desc);
        }

        // Both cancel and cancel-on-outside-touch are turned off, which leaves the two buttons as
        // the shown ways to close the dialog.
        final CustomViewDialog dialog = new CustomViewDialog.Builder(activity)
                .setView(binding.getRoot()).setCancelable(false)
                .setWidth(-1)
                .setCanceledOnTouchOutside(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // This runs on every dismissal, including the ones made by the button
                        // handlers below. A button tap therefore reaches the callback twice:
                        // onDismiss here, and onPositiveClick or onNegativeClick there.
                        if (callback != null) {
                            callback.onDismiss();
                        }
                    }
                })
                .create();
        dialog.show();

        binding.positiveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancelling here stops the pulse at once. The detach listener cancels it again
                // later, and cancelling an animator that is no longer running has no effect.
                animator.cancel();
                NotificationPermissionRequester.request(activity, 0);
                if (callback != null) {
                    callback.onPositiveClick();
                }
            }
        });
        binding.negativeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                animator.cancel();
                if (callback != null) {
                    callback.onNegativeClick();
                }
            }
        });
    }
}
