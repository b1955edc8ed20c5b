/*
 * Hosts a caller-supplied view in a dialog built through the nested Builder. The setters record
 * the view, the cancel and touch-outside flags, the key and dismiss listeners and an optional
 * fixed window size. create() makes the dialog with the shared smart_info_Dialog style and moves
 * the view into it. It then applies the flags in the order they depend on and sizes the window.
 * show() is create() followed by showing the dialog.
 */
package b.b.b.tbl.b.a.infostream.widget;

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

import lib.module.core.tbl.sdk.infostream.R;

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

        private View contentView;
        /**
         * Defaults to false, so a dialog from this builder is not cancelable unless
         * setCancelable(true) is called.
         */
        private boolean mCancelable;
        private OnKeyListener mOnKeyListener;
        private boolean mCanceledOnTouchOutside = true;

        @Nullable
        private Size mDialogSize;
        private DialogInterface.OnDismissListener mOnDismissListener;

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

        /**
         * Setting this true after setCancelable(false) overrides the clearing done there, because
         * create() applies this flag last.
         */
        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            mOnDismissListener = listener;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        /**
         * 设置窗口大小为width*height
         * @param size DialogSize
         */
        public Builder setDialogSize(Size size) {
            mDialogSize = size;
            return this;
        }

        public CustomViewDialog create() {
            final CustomViewDialog dialog = new CustomViewDialog(context, R.style.smart_info_Dialog);
            // Detaching the view from any earlier parent lets the same view be reused by a second
            // create().
            if (contentView != null && contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            dialog.setContentView(contentView);
            dialog.setCancelable(mCancelable);
            dialog.setOnKeyListener(mOnKeyListener);
            // Must stay after setCancelable. When this flag is true, Dialog turns cancelable back
            // on, so setCancelable(false) also clears it.
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            dialog.setOnDismissListener(mOnDismissListener);

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参值
            // The Size values go straight into the window params as pixels. Example: new Size(600,
            // 400) gives a window 600 by 400 pixels.
            p.width = (mDialogSize != null) ? mDialogSize.getWidth() : WindowManager.LayoutParams.WRAP_CONTENT;
            p.height = (mDialogSize != null) ? mDialogSize.getHeight() : WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(p);

            return dialog;
        }

        /**
         * Builds a new dialog each time and shows it. The builder fields are not reset between
         * calls.
         */
        public CustomViewDialog show() {
            final CustomViewDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
