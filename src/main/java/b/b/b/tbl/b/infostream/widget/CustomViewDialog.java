/*
 * Wraps a caller-supplied view in a dialog themed like CustomDialog. The Builder stores the view,
 * listeners, cancel flags and an optional pixel size, then applies them all in create(). show() is
 * create() plus showing.
 */
package b.b.b.tbl.b.infostream.widget;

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

import b.b.b.tbl.b.infostream.R;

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
        private OnKeyListener mOnKeyListener;
        private DialogInterface.OnDismissListener mOnDismissListener;
        /**
         * Defaults to false, so back-press cancelling is off unless enabled.
         */
        private boolean mCancelable;

        /**
         * Defaults to true, but setCancelable(false) clears it. For the two flags to stay
         * consistent, call setCanceledOnTouchOutside before setCancelable, because a later true
         * would overwrite the cleared value.
         */
        private boolean mCanceledOnTouchOutside = true;
        @Nullable
        private Size mDialogSize;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            // false also clears touch-outside cancelling, which create() applies after setCancelable:
            // true there would make the dialog cancelable again.
            mCanceledOnTouchOutside = mCanceledOnTouchOutside && cancelable;
            return this;
        }

        public Builder setContentView(View v) {
            contentView = v;
            return this;
        }

        /**
         * 设置弹窗尺寸，默认WRAP_CONTENT,WRAP_CONTENT
         *
         * @param size
         */
        public Builder setDialogSize(Size size) {
            mDialogSize = size;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            mOnDismissListener = listener;
            return this;
        }

        public CustomViewDialog create() {
            final CustomViewDialog dialog = new CustomViewDialog(context, R.style.smart_info_Dialog);
            // Detaches the view from any previous parent, because a view can have only one parent.
            if (contentView != null && contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            dialog.setContentView(contentView);
            dialog.setCancelable(mCancelable);
            dialog.setOnKeyListener(mOnKeyListener);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            dialog.setOnDismissListener(mOnDismissListener);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            // Size values are used directly as pixels for the window. Without a size, both
            // dimensions wrap the content. Window gravity is left to the theme.
            wlp.width = mDialogSize != null ? mDialogSize.getWidth() : WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.height = mDialogSize != null ? mDialogSize.getHeight() : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
            return dialog;
        }

        /**
         * 展示弹窗
         */
        public CustomViewDialog show() {
            CustomViewDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
