/*
 * Wraps a caller-supplied view in a dialog that uses the same dialog theme. Builder applies the
 * cancel, key and dismiss settings to it. It sizes the window from an optional Size and falls back
 * to wrap-content in both directions.
 */
package a.a.a.tbl.a.a.infostream.widget;

import app.sdk.core.tbl.feed.infostream.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomViewDialog extends Dialog {
    public CustomViewDialog(@NonNull Context context) {
        super(context);
    }

    public CustomViewDialog(Context context, int themeId) {
        super(context, themeId);
    }

    public static class Builder {
        private Context context;

        private View contentView;

        private boolean mCancelable;
        /**
         * Defaults to true, but setCancelable(false) clears it. Calling
         * setCanceledOnTouchOutside(true) afterwards turns it back on, and create() then makes the
         * dialog cancelable again.
         */
        private boolean mCanceledOnTouchOutside = true;

        private DialogInterface.OnKeyListener mOnKeyListener;

        private DialogInterface.OnDismissListener mOnDismissListener;

        @Nullable
        private Size mDialogSize;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancel) {
            mCancelable = cancel;
            // false also clears touch-outside cancelling, which create() applies after setCancelable:
            // true there would make the dialog cancelable again.
            mCanceledOnTouchOutside = mCanceledOnTouchOutside && cancel;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean flag) {
            mCanceledOnTouchOutside = flag;
            return this;
        }

        /**
         * Set a custom content view for the Dialog.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setDialogSize(Size size) {
            this.mDialogSize = size;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            mOnDismissListener = listener;
            return this;
        }

        public CustomViewDialog show() {
            CustomViewDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public CustomViewDialog create() {

            final CustomViewDialog dialog = new CustomViewDialog(context, R.style.smart_info_Dialog);
            // Detaches the view from any previous parent so that setContentView does not throw for
            // a view that is already attached. This matters when the same builder or view is used
            // a second time.
            if (contentView != null && contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            dialog.setContentView(contentView);

            dialog.setCancelable(mCancelable);
            dialog.setOnKeyListener(mOnKeyListener);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            dialog.setOnDismissListener(mOnDismissListener);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The Size values become the window's width and height, which the window takes as
            // pixels. With no Size, both dimensions wrap the content.
            lp.width = mDialogSize != null ? mDialogSize.getWidth() : LayoutParams.WRAP_CONTENT;
            lp.height = mDialogSize != null ? mDialogSize.getHeight() : LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            return dialog;
        }
    }
}
