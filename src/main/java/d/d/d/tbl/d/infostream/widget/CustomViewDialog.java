/*
 * Wraps a caller-supplied view in a dialog with the smart_info_Dialog theme. Builder records the
 * view, the cancel behaviour, a dismiss listener and an optional pixel size. create() detaches the
 * view from any current parent, applies the settings with touch-outside cancelling last, and sizes
 * the window. show() builds and shows a new dialog on each call.
 */
package d.d.d.tbl.d.infostream.widget;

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

import d.d.d.tbl.d.infostream.R;

/**
 * 展示自定义内容的对话框
 */
public class CustomViewDialog extends Dialog {

    public CustomViewDialog(@NonNull Context context) {
        super(context);
    }

    public CustomViewDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private Context context;
        private View contentView;
        /**
         * Defaults to false, so the dialog cannot be cancelled unless a setter enables it.
         */
        private boolean mCancelable;
        /**
         * The order of Builder calls matters: setCancelable(false) followed by
         * setCanceledOnTouchOutside(true) still ends with a cancelable dialog.
         */
        private boolean mCanceledOnTouchOutside = true;
        private DialogInterface.OnKeyListener mOnKeyListener;
        private DialogInterface.OnDismissListener mOnDismissListener;
        /**
         * Window width and height in pixels; null leaves both as WRAP_CONTENT.
         */
        @Nullable
        private Size mDialogSize;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            // false also clears touch-outside cancelling, which create() applies after setCancelable:
            // true there would make the dialog cancelable again.
            mCanceledOnTouchOutside = mCanceledOnTouchOutside && cancelable;
            return this;
        }

        public Builder setDialogSize(@Nullable Size dialogSize) {
            mDialogSize = dialogSize;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.mOnDismissListener = onDismissListener;
            return this;
        }

        public CustomViewDialog create() {
            // instantiate the dialog with the custom Theme
            final CustomViewDialog dialog = new CustomViewDialog(context, R.style.smart_info_Dialog);
            // Detaching first lets the same view be reused, for example when create() runs twice
            // on one Builder, because a view can have only one parent.
            if (contentView != null && contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            dialog.setContentView(contentView);
            dialog.setCancelable(mCancelable);
            dialog.setOnKeyListener(mOnKeyListener);
            // Android's Dialog turns cancelable on when touch-outside cancelling is enabled. It
            // defaults to true, and setCancelable(false) clears it.
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            dialog.setOnDismissListener(mOnDismissListener);

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();
            // Example: new Size(800, 600) gives an 800 by 600 pixel window; with no size set, the
            // window wraps its content.
            dialogParams.width = mDialogSize == null ? WindowManager.LayoutParams.WRAP_CONTENT : mDialogSize.getWidth();
            dialogParams.height = mDialogSize == null ? WindowManager.LayoutParams.WRAP_CONTENT : mDialogSize.getHeight();
            dialogWindow.setAttributes(dialogParams);

            return dialog;
        }

        /**
         * Each call builds and shows a new dialog.
         */
        public CustomViewDialog show() {
            CustomViewDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
