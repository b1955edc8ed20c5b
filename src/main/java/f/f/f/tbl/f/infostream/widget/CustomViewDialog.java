package f.f.f.tbl.f.infostream.widget;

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

import f.f.f.tbl.f.infostream.R;

/**
 * 自定义的Dialog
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
        private boolean mCancelable;
        private DialogInterface.OnKeyListener mOnKeyListener;
        /**
         * Outside touches cancel by default, whereas mCancelable defaults to false.
         */
        private boolean mCanceledOnTouchOutside = true;
        @Nullable
        private Size mDialogSize;
        private DialogInterface.OnDismissListener mOnDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set a custom content view for the Dialog.
         *
         * @param v
         * @return
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            // false also clears touch-outside cancelling, which create() applies after setCancelable:
            // true there would make the dialog cancelable again.
            mCanceledOnTouchOutside = mCanceledOnTouchOutside && cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Width and height in pixels for the window; null keeps both at WRAP_CONTENT.
         */
        public Builder setDialogSize(@Nullable Size size) {
            this.mDialogSize = size;
            return this;
        }

        public Builder setOnDismissListener(@Nullable DialogInterface.OnDismissListener onDismissListener) {
            this.mOnDismissListener = onDismissListener;
            return this;
        }

        /**
         * Builds a new dialog from the current settings on every call; null listeners are passed
         * on as null.
         */
        public CustomViewDialog create() {
            final CustomViewDialog dialog = new CustomViewDialog(context, R.style.smart_info_Dialog);
            if (contentView != null && contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            dialog.setContentView(contentView);
            dialog.setCancelable(mCancelable);
            dialog.setOnKeyListener(mOnKeyListener);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            dialog.setOnDismissListener(mOnDismissListener);


            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // 使用 mDialogSize 中设置的宽高
            params.width = mDialogSize != null ? mDialogSize.getWidth() : WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = mDialogSize != null ? mDialogSize.getHeight() : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            return dialog;
        }

        public CustomViewDialog show() {
            CustomViewDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
