/*
 * Builds and shows bottom-anchored, full-width AlertDialogs from settings gathered through chained
 * setters, and tracks each live dialog in a static map under the key given at construction.
 * alert() first dismisses any showing dialog registered under the same key. It then builds the
 * content view through the onCreateView hook when none was set, and wires button, cancel and
 * dismiss listeners that call the onClick hooks and the stored Runnables. Finally it registers the
 * new dialog and shows it. Because the map is static and keyed only by string, instances sharing a
 * key replace each other's dialog, and the static dismiss methods can close a dialog without its
 * instance.
 */
package c.c.c.tbl.c.a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.lib.sdk.tbl.core.ui.infostream.common.debug.DebugLogUtil;
import app.lib.sdk.tbl.core.infostream.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BaseDialog {
    private static final String TAG = "BaseDialog";
    public static final int UNKNOWN_SCENE = 0;

    /**
     * Shared by every instance and subclass, with one entry per key pointing at the most recently
     * shown dialog for that key. Entries leave the map on dismiss, cancel, dismissDiaglog or
     * dismissAllDialog.
     */
    protected static final HashMap<String, Dialog> sAliveDialogs = new HashMap<String, Dialog>();

    protected Runnable mCancelAction;
    /**
     * Both this and mCanceledOnTouchOutside default to true. Touch-outside cancelling only takes
     * effect while this flag is also true; see createAlertDialog.
     */
    protected boolean mCancelable = true;
    public static final String KEY_DOWNLOAD_FILE = "KEY_DOWNLOAD_FILE";

    protected boolean mCanceledOnTouchOutside = true;
    protected String mMessage;
    protected boolean mOnKeyguard = false;
    protected String mNegative;
    protected Runnable mNegativeAction;
    protected String mPositive;
    protected Runnable mPositiveAction;
    protected int mScene;
    protected String mTitle;
    protected View mView;
    protected String mkey;

    protected BaseDialog() {
    }

    /**
     * Used when the caller's context reports no application context. It answers
     * getApplicationContext with the wrapped context itself, so code asking for it gets a non-null
     * value.
     */
    private static class MyContext extends ContextWrapper {
        Context mContext;

        public MyContext(Context base) {
            super(base);
            mContext = base;
        }

        @Override
        public Context getApplicationContext() {
            return mContext;
        }
    }

    private AlertDialog createAlertDialog(Context context, String title,
                                          String message,
                                          View customView,
                                          String positiveStr,
                                          String negativeStr,
                                          AlertDialog.OnClickListener positiveListener,
                                          AlertDialog.OnClickListener negativeListener,
                                          AlertDialog.OnCancelListener cancelListener,
                                          AlertDialog.OnDismissListener dismissListener, boolean onKeyguard,
                                          boolean cancelable, boolean canceledOnTouchOutside) {
        // The theme is set on the caller's context before the builder reads it, so the change
        // applies to that context itself, not just to this dialog.
        context.setTheme(R.style.Theme_Ss_Light_NoActionBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(positiveStr, positiveListener);
        builder.setNegativeButton(negativeStr, negativeListener);
        builder.setOnDismissListener(dismissListener);
        builder.setOnCancelListener(cancelListener);

        builder.setMessage(message);
        builder.setView(customView);
        builder.setTitle(title);

        AlertDialog mAlertDialog = builder.create();
        // Requiring both flags keeps a non-cancelable dialog from closing on an outside tap, even
        // when canceledOnTouchOutside was left at its default of true.
        mAlertDialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
        if (onKeyguard) {
            mAlertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        // Anchors the window to the bottom edge at full screen width. Clearing the background
        // drawable removes the window's default background.
        WindowManager.LayoutParams l_params = mAlertDialog.getWindow().getAttributes();
        l_params.gravity = Gravity.BOTTOM;
        l_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mAlertDialog.getWindow().setAttributes(l_params);
        mAlertDialog.getWindow().setBackgroundDrawable(null);

        return mAlertDialog;
    }

    /**
     * Dismisses every tracked dialog, whatever its key, then empties the map in one step rather
     * than leaving each dialog's dismiss listener to remove its own entry.
     */
    public static void dismissAllDialog(Context context, int mScene) {
        Iterator<Map.Entry<String, Dialog>> iterator = sAliveDialogs.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            iterator.next().getValue().dismiss();
        }
        sAliveDialogs.clear();
    }

    /**
     * Removes the entry before dismissing, so when the dialog's dismiss listener runs the map no
     * longer holds it and the listener's identity check skips removal. A key with no entry, or a
     * dialog already hidden, only loses its map entry.
     */
    public static void dismissDiaglog(String key) {
        Dialog dialog = sAliveDialogs.remove(key);
        if (isShowing(dialog)) {
            dialog.dismiss();
        }
    }

    /**
     * A null context returns without showing anything. Calling alert again on the same instance
     * reuses mView, after detaching it from the previous dialog.
     */
    public void alert(Context context) {
        if (context == null) {
            DebugLogUtil.d(TAG, "alert --> context == null.");
            return;
        }

        Context tmpContext = context;
        if (context.getApplicationContext() == null) {
            DebugLogUtil.d(TAG, "alert --> getApplicationContext == null.");
            tmpContext = new MyContext(context);
        }
        DebugLogUtil.d(TAG, "alert dialog --> context : " + tmpContext);

        // Clearing the old dialog's dismiss listener keeps it from running for the replaced
        // dialog. dismissDialog removes the map entry itself.
        if (sAliveDialogs.containsKey(mkey)) {
            Dialog dialog = sAliveDialogs.get(mkey);
            if (isShowing(dialog)) {
                dialog.setOnDismissListener(null);
                dismissDialog();
            }
        }

        // onCreateView runs only while no view has been set or created. Anything it reads from
        // fields is therefore read only on the first alert of an instance.
        if (mView == null) {
            mView = onCreateView(tmpContext);
        }
        // A View can have only one parent. A view still attached to a previous dialog's layout is
        // removed here, because adding it to the new dialog would otherwise throw.
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }

        final Context tmpContext2 = tmpContext;
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                onClickNegative(tmpContext2);
                if (mNegativeAction != null)
                    mNegativeAction.run();
            }

        };

        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                onClickPositive(tmpContext2);
                if (mPositiveAction != null)
                    mPositiveAction.run();
            }

        };

        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Removes the entry only while it still points at this dialog, so a late dismiss
                // of a replaced dialog cannot drop the newer one registered under the same key.
                if (sAliveDialogs.get(mkey) == dialogInterface) {
                    removeAliveDialog(mkey);
                }
            }

        };

        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCancelAction != null) {
                    mCancelAction.run();
                }
                // Runs the cancel action first, then removes the key without the identity check
                // the dismiss listener uses.
                removeAliveDialog(mkey);
            }
        };

        AlertDialog mAlertDialog = createAlertDialog(tmpContext,
                mTitle,
                mMessage,
                mView,
                mPositive,
                mNegative,
                positiveListener,
                negativeListener,
                cancelListener,
                dismissListener,
                mOnKeyguard,
                mCancelable,
                mCanceledOnTouchOutside);

        // Registered before show() so that isShowing and the static dismiss methods can find the
        // dialog as soon as it appears.
        sAliveDialogs.put(mkey, mAlertDialog);
        mAlertDialog.show();

        // getButton only returns the buttons after show() has built the dialog's views, so the
        // coloring has to come after show.
        mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                tmpContext.getResources().getColor(R.color.webplus_color_accent));
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                tmpContext.getResources().getColor(R.color.webplus_text_color));
    }

    /**
     * True only when this instance's key has an entry and that dialog is currently visible.
     */
    protected boolean isShowing() {
        return sAliveDialogs.containsKey(mkey) && isShowing(sAliveDialogs.get(mkey));
    }

    /**
     * Sets the label and the action together; setNegativeAction changes only the action.
     */
    public BaseDialog setNegativeButton(String negative, Runnable negativeAction) {
        this.mNegative = negative;
        this.mNegativeAction = negativeAction;
        return this;
    }

    public BaseDialog setPositiveButton(String positive, Runnable positiveAction) {
        this.mPositive = positive;
        this.mPositiveAction = positiveAction;
        return this;
    }

    public static boolean isShowing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    /**
     * The key decides which tracked dialog this instance replaces and dismisses. Instances made
     * with the no-argument constructor have a null key, which HashMap accepts as an ordinary key.
     */
    public BaseDialog(String key) {
        this.mkey = key;
    }


    private static void removeAliveDialog(String key) {
        sAliveDialogs.remove(key);
    }

    protected void dismissDialog() {
        dismissDiaglog(mkey);
    }

    /**
     * Hooks called from the button listeners before the matching Runnable runs; they do nothing
     * here.
     */
    public void onClickNegative(Context context) {
    }

    public void onClickPositive(Context context) {
    }

    /**
     * Returning null leaves the dialog with only title, message and buttons.
     */
    public View onCreateView(Context context) {
        return null;
    }

    public BaseDialog setCancelable(boolean mCancelable) {
        this.mCancelable = mCancelable;
        return this;
    }

    public BaseDialog setCanceledOnTouchOutside(boolean mCanceledOnTouchOutside) {
        this.mCanceledOnTouchOutside = mCanceledOnTouchOutside;
        return this;
    }


    public BaseDialog setMessage(String mMessage) {
        this.mMessage = mMessage;
        return this;
    }

    public BaseDialog setNegativeAction(Runnable mNegativeAction) {
        this.mNegativeAction = mNegativeAction;
        return this;
    }

    public BaseDialog setOnCancelAction(Runnable mCancelAction) {
        this.mCancelAction = mCancelAction;
        return this;
    }

    public BaseDialog setOnKeyguard(boolean mOnKeyguard) {
        this.mOnKeyguard = mOnKeyguard;
        return this;
    }

    public BaseDialog setPositiveAction(Runnable mPositiveAction) {
        this.mPositiveAction = mPositiveAction;
        return this;
    }

    public BaseDialog setScene(int mScene) {
        this.mScene = mScene;
        return this;
    }

    public BaseDialog setTitle(String mTitle) {
        this.mTitle = mTitle;
        return this;
    }

    public BaseDialog setView(View mView) {
        this.mView = mView;
        return this;
    }


}
