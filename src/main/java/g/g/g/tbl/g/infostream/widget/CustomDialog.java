/*
 * Builds a full-width dialog anchored to the bottom of the screen from
 * smart_info_dialog_normal_layout, with an optional title, a message or a custom content view, and
 * up to two buttons sharing one row by weight. Builder setters only store values; create()
 * inflates the layout, fills or hides each part, then applies cancelability, the key listener and
 * the window's gravity and size. Button taps only forward the dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE to the stored listener; create() adds no dismiss call. A font scale, when set,
 * resizes button and message text relative to the system font scale.
 */
package g.g.g.tbl.g.infostream.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.system.commonlib.ScreenUtils;

import g.g.g.tbl.g.infostream.R;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {

        private Context context;
        private String title;
        private CharSequence message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener
                positiveButtonClickListener,
                negativeButtonClickListener;
        /**
         * Defaults to false, so unless setCancelable(true) is called the dialog does not cancel on
         * back presses or outside touches.
         */
        private boolean mCancelabler;
        /**
         * -1 is the unset marker: text keeps the sizes from the layout.
         */
        private float fontScale = -1;

        /**
         * Button weights; with widths of 0 the row is split by these, so the default 1 and 1 gives
         * each shown button half, and 2 against 1 gives the positive button two thirds of what the
         * negative button's margin leaves.
         */
        private float positiveButtonWeight = 1f;
        private float negativeButtonWeight = 1f;

        private DialogInterface.OnKeyListener mOnKeyListener;

        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message text
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message text
         */
        public Builder setMessage(int message) {
            // getText keeps styled spans from the resource, unlike getString used for the title
            // and buttons.
            this.message = context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            String source = context.getString(positiveButtonText);
            return setPositiveButton(source, listener);
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            return setPositiveButton(positiveButtonText, 1f, listener);
        }

        public Builder setPositiveButton(String positiveButtonText, float weight, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            this.positiveButtonWeight = weight;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            String source = context.getString(negativeButtonText);
            return setNegativeButton(source, listener);
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            return setNegativeButton(negativeButtonText, 1f, listener);
        }

        public Builder setNegativeButton(String negativeButtonText, float weight, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            this.negativeButtonWeight = weight;
            return this;
        }

        /**
         * @param mCancelabler Cancelable可点击,反之不可
         */
        public Builder setCancelable(boolean mCancelabler) {
            this.mCancelabler = mCancelabler;
            return this;
        }

        public CustomDialog create() {
            // System font scale, used to turn a text size from the layout back to a base size
            // before applying fontScale.
            float defFontScale = context.getResources().getConfiguration().fontScale;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context,
                    R.style.smart_info_Dialog);

            int dialogLayout = R.layout.smart_info_dialog_normal_layout;
            // Inflated with no root, so the layout root's own params are dropped; addContentView
            // supplies match-parent width and wrap-content height.
            View layout = inflater.inflate(dialogLayout, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            TextView dialogTitle = (TextView) layout.findViewById(R.id.title);
            // Null and empty titles both hide the title view.
            if (TextUtils.isEmpty(title)) {
                dialogTitle.setVisibility(View.GONE);
            } else {
                dialogTitle.setText(title);
            }
            TextView positiveTextView = (TextView) layout.findViewById(R.id.positiveTextView);
            // set the confirm button
            if (positiveButtonText != null) {
                positiveTextView.setText(positiveButtonText);

                // Width 0 with a weight lets positiveButtonWeight decide this button's share of
                // the row.
                LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        positiveButtonWeight);
                positiveTextView.setLayoutParams(contentParam);

                if (positiveButtonClickListener != null) {
                    positiveTextView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
                if (fontScale != -1) {
                    // Example: a 42 px text with system scale 1.4 and fontScale 1.0 becomes 42 /
                    // 1.4 * 1.0 = 30 px.
                    positiveTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, positiveTextView.getTextSize() / defFontScale * fontScale);
                }
            } else {
                // if no confirm button just set the visibility to GONE
                positiveTextView.setVisibility(View.GONE);
            }

            // set the cancel button
            TextView negativeTextView = (TextView) layout.findViewById(R.id.negativeTextView);
            if (negativeButtonText != null) {
                negativeTextView.setText(negativeButtonText);

                LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        negativeButtonWeight);
                //右边距
                contentParam.rightMargin = ScreenUtils.dp2px(context, 10);
                negativeTextView.setLayoutParams(contentParam);

                if (negativeButtonClickListener != null) {
                    negativeTextView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
                if (fontScale != -1) {
                    // Same rescaling as the positive button, applied after the margin and layout
                    // params are set.
                    negativeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, negativeTextView.getTextSize() / defFontScale * fontScale);
                }
            } else {
                // if no cancel button just set the visibility to GONE
                negativeTextView.setVisibility(View.GONE);
            }

            //如果没有按钮，隐藏按钮布局
            LinearLayout buttonLayout = (LinearLayout) layout.findViewById(R.id.button_layout);
            // With neither button text set the whole row is hidden, so no empty strip remains
            // under the content.
            if (negativeButtonText == null && positiveButtonText == null) {
                buttonLayout.setVisibility(View.GONE);
            }else{
                buttonLayout.requestLayout();
            }

            // set the content message
            if (message != null) {
                TextView messageTv = (TextView) layout.findViewById(R.id.message);
                messageTv.setText(message);
                // LinkMovementMethod lets clickable spans in the message react to taps, and
                // highlight color 0, fully transparent, hides the press highlight.
                messageTv.setMovementMethod(LinkMovementMethod.getInstance());
                messageTv.setHighlightColor(0);
                if (fontScale != -1) {
                    messageTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTv.getTextSize() / defFontScale * fontScale);
                }
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ViewGroup content = (ViewGroup) layout.findViewById(R.id.content);
                // Clears the container's inflated children so contentView is its only child.
                content.removeAllViews();
                // addView throws IllegalStateException for a view that still has a parent, so a
                // view reused from another dialog is detached first.
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                content.addView(contentView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(layout);

            dialog.setCancelable(mCancelabler);

            dialog.setOnKeyListener(mOnKeyListener);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // Gravity BOTTOM with MATCH_PARENT width and WRAP_CONTENT height makes the dialog a
            // full-width sheet at the bottom whose height follows the layout.
            window.setGravity(Gravity.BOTTOM);
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);

            return dialog;
        }

        /**
         * Creates a new dialog on each call and shows it; it is returned so the caller can dismiss
         * it later.
         */
        public CustomDialog show() {
            CustomDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * Set a custom content view for the Dialog.
         * If a message is set, the contentView is not
         * added to the Dialog...
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * 调节字体大小
         */
        public Builder setFontScale(float fontScale) {
            // Passing -1 restores the layout's text sizes; any other value is multiplied in as
            // traced in create().
            this.fontScale = fontScale;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.mOnKeyListener = onKeyListener;
            return this;
        }
    }
}
