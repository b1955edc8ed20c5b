/*
 * Shows a caller-supplied view in a dialog with the same theme that CustomDialog uses. Builder
 * setters store cancel flags, listeners and an optional size. create() detaches the content view
 * from any old parent, applies the flags to the dialog, and sizes the window to the given Size or,
 * for a null Size, to WRAP_CONTENT on both axes.
 */
package c.c.c.tbl.c.infostream.widget;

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

import c.c.c.tbl.c.infostream.R;

public class CustomViewDialog extends Dialog {

    public CustomViewDialog(@NonNull Context context) {
        super(context);
    }

    public CustomViewDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder{

        private Context context;
        private boolean mCancelable;
        private View contentView;
        /**
         * Starts true. setCancelable(false) clears it and setCanceledOnTouchOutside sets it
         * directly, so calling setCanceledOnTouchOutside(true) after setCancelable(false) turns it
         * back on.
         */
        private boolean mCanceledOnTouchOutside = true;
        private DialogInterface.OnKeyListener mOnKeyListener;
        private DialogInterface.OnDismissListener mOnDismissListener;
        @Nullable
        private Size mDialogSize;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            // false also clears touch-outside cancelling, which create() applies after setCancelable:
            // true there would make the dialog cancelable again.
            mCanceledOnTouchOutside = mCanceledOnTouchOutside && cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setDialogSize(@Nullable Size dialogSize) {
            mDialogSize = dialogSize;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            mOnDismissListener = onDismissListener;
            return this;
        }

        public CustomViewDialog create(){
            CustomViewDialog dialog = new CustomViewDialog(context,R.style.smart_info_Dialog);
            // Detaching first lets one view be reused across dialogs, because setContentView would
            // throw if the view still had a parent.
            if (contentView != null && contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            dialog.setContentView(contentView);
            dialog.setCancelable(mCancelable);
            dialog.setOnKeyListener(mOnKeyListener);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            dialog.setOnDismissListener(mOnDismissListener);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Example: Size(800, 600) gives an 800x600 px window, and a null size gives
            // WRAP_CONTENT on both axes.
            lp.width = mDialogSize != null ? mDialogSize.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = mDialogSize != null ? mDialogSize.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            return dialog;
        }
        /**
         * Each call creates and shows a new dialog.
         */
        public CustomViewDialog show(){
            CustomViewDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

}
