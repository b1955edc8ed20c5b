/*
 * Collects a content view, cancel flags, key, cancel and dismiss listeners and an optional window
 * size in a Builder, then create() builds a CustomViewDialog with the smart_info_Dialog style and
 * applies them in a fixed order. show() and build() both go through create(), and show() also
 * displays the result. Each create() call makes a new dialog, detaching the content view from any
 * earlier parent first, so one Builder can build repeatedly. A null size leaves both window
 * dimensions at WRAP_CONTENT.
 */
package com.smart.system.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.uikit.R;

/**
 * 视图定制dialog, 宽高可调节
 */
public class CustomViewDialog extends Dialog {
    public CustomViewDialog(@NonNull Context context) {
        super(context);
    }

    public CustomViewDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {

        private Context context;

        /**
         * @param mCancelable Cancelable可点击,反之不可
         */
        public Builder setCancelable(boolean mCancelable) {
            this.mCancelable = mCancelable;
            // false also clears touch-outside cancelling, which create() applies after setCancelable:
            // true there would make the dialog cancelable again.
            mCanceledOnTouchOutside = mCanceledOnTouchOutside && mCancelable;
            return this;
        }

        /**
         * Starts false, but mCanceledOnTouchOutside starts true, so a Builder that never calls
         * setCancelable yields a dialog that create() makes cancelable through
         * setCanceledOnTouchOutside(true).
         */
        private boolean mCancelable;

        private DialogInterface.OnKeyListener mOnKeyListener;

        private View contentView;

        /**
         * Values are window pixels or LayoutParams constants such as MATCH_PARENT (-1) and
         * WRAP_CONTENT (-2); null means both dimensions wrap.
         */
        @Nullable
        private Size mDialogSize;

        public Builder(Context context) {
            this.context = context;
        }

        public CustomViewDialog create() {
            // instantiate the dialog with the custom Theme
            final CustomViewDialog dialog = new CustomViewDialog(context,
                    R.style.smart_info_Dialog);

            // A View can have only one parent, and adding one that still has a parent throws
            // IllegalStateException, so a view reused from an earlier dialog is detached first.
            if (contentView != null && contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            dialog.setContentView(contentView);

            dialog.setCancelable(mCancelable);

            dialog.setOnKeyListener(mOnKeyListener);

            // This defaults to true, and setCancelable(false) clears it. In Dialog,
            // setCanceledOnTouchOutside(true) also turns cancelable back on.
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);

            dialog.setOnDismissListener(mOnDismissListener);
            dialog.setOnCancelListener(mOnCancelListener);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // Example: setWidth(600) stores Size(600, WRAP_CONTENT), so this window is 600 px wide
            // and as tall as its content.
            wl.width = mDialogSize != null ? mDialogSize.getWidth() : WindowManager.LayoutParams.WRAP_CONTENT;
            wl.height = mDialogSize != null ? mDialogSize.getHeight() : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);

            return dialog;
        }

        public CustomViewDialog show() {
            CustomViewDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * Set a custom content view for the Dialog.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        private DialogInterface.OnDismissListener mOnDismissListener;


        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.mOnDismissListener = onDismissListener;
            return this;
        }

        private boolean mCanceledOnTouchOutside = true;

        /**
         * Called after setCancelable(false), true here sets the flag again, and create() then
         * turns cancelable back on.
         */
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        private DialogInterface.OnCancelListener mOnCancelListener;

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.mOnCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.mOnKeyListener = onKeyListener;
            return this;
        }

        public Builder setView(View v) {
            return setContentView(v);
        }

        /** Width in px (-1: the screen's width); the height wraps the content. */
        public Builder setWidth(int width) {
            // Replaces any size given earlier, including its height; a later setDialogSize
            // replaces this one in turn.
            return setDialogSize(new Size(width, WindowManager.LayoutParams.WRAP_CONTENT));
        }

        public CustomViewDialog build() {
            return create();
        }

        public Builder setDialogSize(@Nullable Size dialogSize) {
            this.mDialogSize = dialogSize;
            return this;
        }
    }
}
