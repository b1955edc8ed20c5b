/*
 * Shows a caller-supplied view as the whole content of a dialog in the library's dialog style. The
 * Builder stores the view, the cancel behaviour, the key and dismiss listeners and an optional
 * window size, and create() applies them to a new dialog. The order inside create() matters,
 * because Dialog.setCanceledOnTouchOutside(true) also turns cancelable back on, and the Builder's
 * setCancelable guards against that.
 */
package e.e.e.tbl.e.infostream.widget;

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

import e.e.e.tbl.e.infostream.R;

public class CustomViewDialog extends Dialog {

    public CustomViewDialog(@NonNull Context context) {
        super(context);
    }

    public CustomViewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context context;
        private View contentView;
        private boolean mCancelable;
        private DialogInterface.OnKeyListener mOnKeyListener;
        /**
         * Defaults to true, but setCancelable(false) clears it. Calling
         * setCanceledOnTouchOutside(true) after setCancelable(false) restores it and makes the
         * dialog cancelable again.
         */
        private boolean mCanceledOnTouchOutside = true;
        /**
         * When null, both window dimensions wrap their content; otherwise the width and height
         * become the window size in pixels.
         */
        @Nullable
        private Size mDialogSize;
        private OnDismissListener mOnDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setDialogSize(Size dialogSize) {
            this.mDialogSize = dialogSize;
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
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            mOnDismissListener = onDismissListener;
            return this;
        }

        public CustomViewDialog create() {

            final CustomViewDialog dialog = new CustomViewDialog(context, R.style.smart_info_Dialog);
            // Detaching from any earlier parent lets the same view be shown again; a view still
            // attached elsewhere makes setContentView throw IllegalStateException.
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
            // Example: a Size of 800 by 600 gives a window 800px wide and 600px high.
            params.width = mDialogSize != null ? mDialogSize.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = mDialogSize != null ? mDialogSize.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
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
