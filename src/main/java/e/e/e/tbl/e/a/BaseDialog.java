/*
 * Builds bottom-anchored, full-width AlertDialogs from fields set through chained setters and
 * tracks them in a static map keyed by dialog key. alert gets the content view from the
 * onCreateView hook and replaces a showing dialog with the same key. It then wires the button,
 * cancel and dismiss listeners, registers the new dialog and shows it; the dismiss and cancel
 * listeners remove the map entry again. Subclasses customise content and buttons by overriding
 * onCreateView, onClickPositive and onClickNegative.
 */
package e.e.e.tbl.e.a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;

import app.sdk.lib.tbl.web.base.infostream.common.debug.DebugLogUtil;
import app.sdk.lib.tbl.web.infostream.R;

import java.util.HashMap;
import java.util.Map.Entry;

/**
 * API for creating Dialog conveniently.
 * <p>
 * Use setXXX() to custom ui of each component of the dialog.
 */
public class BaseDialog {
    private static final String TAG = "BaseDialog";
    // dialogs type
    public static final String KEY_DOWNLOAD_FILE = "KEY_DOWNLOAD_FILE";//下载文件对话框
    public static final int UNKNOWN_SCENE = 0;
    // cache
    protected static final HashMap<String, Dialog> sAliveDialogs = new HashMap<String, Dialog>();

    protected boolean mOnKeyguard = false;
    protected boolean mCanceledOnTouchOutside = true;
    protected boolean mCancelable = true;

    /**
     * Key into sAliveDialogs. The protected no-arg constructor leaves it null, and HashMap accepts
     * a null key, so all such dialogs share one entry.
     */
    protected String mkey;
    protected int mScene;
    protected String mTitle;
    protected String mMessage;
    protected String mPositive;
    protected String mNegative;
    protected View mView;
    protected Runnable mPositiveAction;
    protected Runnable mNegativeAction;
    protected Runnable mCancelAction;

    protected BaseDialog() {
    }

    /**
     * @param key key of the dialog.
     */
    public BaseDialog(String key) {
        mkey = key;
    }

    private AlertDialog createAlertDialog(
            Context context,
            String title,
            String message,
            View view,
            String positive,
            String negative,
            OnClickListener positiveListener,
            OnClickListener negativeListener,
            OnCancelListener cancelListener,
            OnDismissListener dismissListener,
            boolean onKeyguard,
            boolean cancelable,
            boolean canceledOnTouchOutside) {

        // Sets the theme on the passed context itself before the builder is created, so the
        // builder picks it up; the caller's context keeps this theme afterwards.
        context.setTheme(R.style.Theme_Ss_Light_NoActionBar);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(positive, positiveListener);
        builder.setNegativeButton(negative, negativeListener);
        builder.setOnDismissListener(dismissListener);
        builder.setOnCancelListener(cancelListener);
        builder.setMessage(message);
        builder.setView(view);
        builder.setTitle(title);
        AlertDialog dialog = builder.create();
        // An outside touch can close the dialog only when the dialog is cancelable at all.
        dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
        if (onKeyguard) {
            dialog.getWindow().addFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        // Window attributes are changed after create to place the dialog at the bottom at full
        // width; the null background removes the window's default background.
        LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;//设置底部
        lp.width = LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(null);

        return dialog;
    }

    /**
     * Dismiss all dialogs which are alive.
     */
    public static void dismissAllDialog(Context context, int scene) {
        // Dismisses each tracked dialog, then clears the map so no entry survives, even for
        // dialogs that were not showing.
        for (Entry<String, Dialog> c : sAliveDialogs.entrySet()) {
            c.getValue().dismiss();
        }
        sAliveDialogs.clear();
    }

    /**
     * Dismiss the dialong if it is showing.
     */
    public static void dismissDiaglog(String key) {
        // The entry is removed before dismissing, so the dismiss listener's identity check in
        // alert finds no match and does nothing.
        Dialog dialog = sAliveDialogs.remove(key);
        if (isShowing(dialog)) {
            dialog.dismiss();
        }
    }

    /**
     * Alert a customized dialog.
     *
     * @param context Context
     */
    public void alert(Context context) {
        // With no context, nothing is shown and no entry is registered.
        if (context == null) {
            DebugLogUtil.d(BaseDialog.class.getSimpleName(), "alert --> context == null.");
            return;
        }

        final Context tmpContext;
        // A context whose getApplicationContext is null is wrapped in MyContext, which returns the
        // base context instead.
        if (context.getApplicationContext() == null) {
            DebugLogUtil.d(BaseDialog.class.getSimpleName(), "alert --> getApplicationContext == null.");
            tmpContext = new MyContext(context);
        } else {
            tmpContext = context;
        }

        DebugLogUtil.d("BaseDialog", "alert dialog --> context : " + tmpContext);


        // 避免重复弹窗.
        if (sAliveDialogs.containsKey(mkey)) {
            // A showing dialog under the same key first loses its dismiss listener, then is closed
            // and removed from the map. An entry that is no longer showing stays and is
            // overwritten by the put below.
            Dialog d = sAliveDialogs.get(mkey);
            if (isShowing(d)) {
                d.setOnDismissListener(null);
                dismissDialog();
            }
        }

        // create view
        if (mView == null) {
            // The view is created only once per instance, so a later alert reuses the same view
            // and its content.
            mView = onCreateView(tmpContext);
        }
        // A View can have only one parent; detaching it from the previous dialog avoids the
        // IllegalStateException that adding an already parented view throws.
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }

        // create dialog
        OnClickListener negativeListener = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The subclass hook runs first, then the runnable. The field is read at click
                // time, so a setter called after alert still takes effect.
                onClickNegative(tmpContext);
                Runnable action = mNegativeAction;
                if (action != null) action.run();
            }
        };

        OnClickListener positiveListener = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onClickPositive(tmpContext);
                Runnable action = mPositiveAction;
                if (action != null) action.run();
            }
        };

        OnDismissListener dismissListener = new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // 清理一下
                if (sAliveDialogs.get(mkey) == arg0) {
                    removeAliveDialog(mkey);
                }
            }
        };

        OnCancelListener cancelListener = new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                // Runs the cancel action and then drops the key's entry, without the identity
                // check used on dismiss.
                Runnable action = mCancelAction;
                if (action != null) action.run();
                // 清理一下
                removeAliveDialog(mkey);
            }
        };

        Dialog dialog = createAlertDialog(
                tmpContext,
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
                mCanceledOnTouchOutside
        );

        // Registered before show, so isShowing and repeated alert calls see the dialog as soon as
        // it is visible.
        sAliveDialogs.put(mkey, dialog);
        dialog.show();
        // 设置按键文本颜色
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(tmpContext.getResources().getColor(R.color.webplus_color_accent));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(tmpContext.getResources().getColor(R.color.webplus_text_color));

    }

    protected boolean isShowing() {
        return sAliveDialogs.containsKey(mkey) && isShowing(sAliveDialogs.get(mkey));
    }

    private static void removeAliveDialog(String key) {
        sAliveDialogs.remove(key);
    }

    protected void dismissDialog() {
        dismissDiaglog(mkey);
    }

    public static boolean isShowing(Dialog d) {
        return d != null && d.isShowing();
    }

    /**
     * Hooks for subclasses; both do nothing by default and run before the matching runnable.
     */
    public void onClickNegative(Context context) {
    }

    public void onClickPositive(Context context) {
    }

    /**
     * Returning null means the dialog has no custom view, only title, message and buttons.
     */
    public View onCreateView(Context context) {
        return null;
    }

    /**
     * Setters store values for the next alert and return this for chaining; texts and flags
     * already applied to a shown dialog don't change.
     */
    public BaseDialog setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public BaseDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public BaseDialog setMessage(String message) {
        mMessage = message;
        return this;
    }

    /**
     * Set negative button text and related action
     */
    public BaseDialog setNegativeButton(String text, Runnable action) {
        // Sets the text and the action together, while setNegativeAction changes only the action.
        mNegative = text;
        mNegativeAction = action;
        return this;
    }

    public BaseDialog setNegativeAction(Runnable action) {
        mNegativeAction = action;
        return this;
    }

    public BaseDialog setOnCancelAction(Runnable cancelAction) {
        mCancelAction = cancelAction;
        return this;
    }

    public BaseDialog setOnKeyguard(boolean onKeyguard) {
        mOnKeyguard = onKeyguard;
        return this;
    }

    public BaseDialog setPositiveAction(Runnable action) {
        mPositiveAction = action;
        return this;
    }

    /**
     * Set positive button text and related action
     */
    public BaseDialog setPositiveButton(String text, Runnable action) {
        mPositive = text;
        mPositiveAction = action;
        return this;
    }

    public BaseDialog setScene(int scene) {
        mScene = scene;
        return this;
    }

    public BaseDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public BaseDialog setView(View view) {
        mView = view;
        return this;
    }

    /**
     * Wraps a context so that getApplicationContext returns the wrapped context itself instead of
     * null.
     */
    private static class MyContext extends ContextWrapper {

        Context mContext;

        public MyContext(Context base) {
            super(base);
            this.mContext = base;
        }

        @Override
        public Context getApplicationContext() {
            return mContext;
        }
    }



}
