/*
 * Wraps a caller-supplied view in a dialog using the library's dialog theme. The Builder stores
 * the content view, cancel flags, key and dismiss listeners and an optional size. create() applies
 * them to a new dialog in a fixed order and sizes the window to the given Size, or to wrap
 * content. show() is create() followed by showing the dialog.
 */
package c.c.c.tbl.c.a.infostream.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.feed.sdk.tbl.lib.infostream.R;

public class CustomViewDialog extends Dialog {

    public CustomViewDialog(@NonNull Context context) {
        super(context);
    }

    public CustomViewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private View contentView;
        private boolean mCancelable;
        private boolean mCanceledOnTouchOutside = true;
        private OnDismissListener mOnDismissListener;
        private Context context;
        @Nullable
        private Size mDialogSize;
        private OnKeyListener mOnKeyListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns the shown dialog so the caller can dismiss it later.
         */
        public CustomViewDialog show() {
            CustomViewDialog dialog = this.create();
            dialog.show();
            return dialog;
        }


        public Builder setCancelable(boolean cancelabler) {
            this.mCancelable = cancelabler;
            // false also clears touch-outside cancelling, which create() applies after setCancelable:
            // true there would make the dialog cancelable again.
            mCanceledOnTouchOutside = mCanceledOnTouchOutside && cancelabler;
            return this;
        }

        /**
         * Order matters: calling this with true after setCancelable(false) undoes the clearing
         * done there.
         */
        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.mCanceledOnTouchOutside = cancel;
            return this;
        }

        /**
         * Set the Dialog custom content view
         *
         * @param view
         * @return
         */
        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public CustomViewDialog create() {
            // instantiate the dialog with the custom Theme
            final CustomViewDialog dialog = new CustomViewDialog(context, R.style.smart_info_Dialog);
            // A view already attached elsewhere would make the dialog's content setup throw
            // IllegalStateException, so it is detached first; this lets the same view be reused by
            // another create().
            if (contentView != null && contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            dialog.setContentView(contentView);
            dialog.setCancelable(mCancelable);
            dialog.setOnKeyListener(mOnKeyListener);
            // Runs after setCancelable, and Dialog makes itself cancelable when this is true. With
            // the defaults the dialog is cancelable; setCancelable(false) clears this flag.
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            dialog.setOnDismissListener(mOnDismissListener);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Size values become window pixels. Example: Size(600, 400) gives a 600 by 400 window,
            // while a null size wraps the content in both directions.
            layoutParams.width = mDialogSize != null ? mDialogSize.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = mDialogSize != null ? mDialogSize.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            return dialog;
        }

        public Builder setDialogSize(@Nullable Size dialogSize) {
            mDialogSize = dialogSize;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            this.mOnDismissListener = onDismissListener;
            return this;
        }
    }
}
