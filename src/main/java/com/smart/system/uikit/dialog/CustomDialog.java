/*
 * Builds a bottom-anchored dialog from the smart_info_dialog_normal_layout layout, with an
 * optional title, a message or a custom content view, and up to two weighted buttons. Builder
 * setters only store values, and nothing touches views until create() inflates the layout, fills
 * or hides each part, and sizes the window to full width. show() is create() followed by
 * Dialog.show(), so settings must be made before either call. The optional font scale is applied
 * to the button and message text sizes only, not to the title.
 */
package com.smart.system.uikit.dialog;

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

import com.smart.system.uikit.R;

/**
 * 自定义的Dialog
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String positiveButtonText;
        private String negativeButtonText;
        private String title;
        private CharSequence message;
        private View contentView;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * Defaults to false, so a built dialog ignores back presses and outside taps unless
         * setCancelable(true) is called.
         */
        private boolean cancelable;
        private DialogInterface.OnKeyListener mOnKeyListener;
        /**
         * -1 means no custom scale, and create() then leaves the inflated text sizes untouched;
         * calling setFontScale(-1) restores that state.
         */
        private float fontScale = -1;
        /**
         * Both weights default to 1, so two visible buttons split the row equally unless a weight
         * overload is used.
         */
        private float positiveButtonWeight = 1f;
        private float negativeButtonWeight = 1f;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * Set the Dialog message from String
         *
         * @param message
         * @return
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         *
         * @param message
         * @return
         */
        public Builder setMessage(int message) {
            // getText keeps any styled spans in the resource, which matters because the message
            // view is given LinkMovementMethod; setTitle(int) uses getString, so title styling is
            // dropped.
            this.message = context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         *
         * @param title
         * @return
         */
        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set a custom content view for the Dialog.
         * If a message is set, the contentView is not
         * added to the Dialog...
         *
         * @param v
         * @return
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         *
         * @param positiveButtonText
         * @param listener
         * @return
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            return this.setPositiveButton(context.getString(positiveButtonText), listener);
        }

        /**
         * Set the positive button text and it's listener
         *
         * @param positiveButtonText
         * @param listener
         * @return
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            // Delegates with weight 1, which resets any weight set earlier for this button.
            return this.setPositiveButton(positiveButtonText, 1f, listener);
        }

        /**
         * Set the positive button text ,weight and it's listener
         *
         * @param positiveButtonText
         * @param listener
         * @return
         */
        public Builder setPositiveButton(String positiveButtonText, float weight,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            this.positiveButtonWeight = weight;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         *
         * @param negativeButtonText
         * @param listener
         * @return
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            return this.setNegativeButton(context.getString(negativeButtonText), listener);
        }

        /**
         * Set the negative button text and it's listener
         *
         * @param negativeButtonText
         * @param listener
         * @return
         */

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            setNegativeButton(negativeButtonText, 1f, listener);
            return this;
        }

        /**
         * Set the negative button text ,weight and it's listener
         *
         * @param negativeButtonText
         * @param listener
         * @return
         */
        public Builder setNegativeButton(String negativeButtonText, float weight,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            this.negativeButtonWeight = weight;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * A boxed Boolean so that null can mean never set; create() then leaves the dialog's own
         * default in place.
         */
        private Boolean canceledOnTouchOutside;

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.mOnKeyListener = onKeyListener;
            return this;
        }

        /**
         * Every call inflates a fresh layout and returns a new dialog, so one Builder can produce
         * several dialogs, but a single contentView can only end up in the last one built.
         */
        public CustomDialog create() {
            // The current system font scale, read once so each scaled text size can divide it out
            // and apply fontScale instead.
            float defFontScale = context.getResources().getConfiguration().fontScale;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.smart_info_Dialog);
            View layout = inflater.inflate(R.layout.smart_info_dialog_normal_layout, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            TextView title = layout.findViewById(R.id.title);
            // isEmpty treats both null and "" as missing, so an empty title hides the row rather
            // than showing blank space.
            if (TextUtils.isEmpty(this.title)) {
                title.setVisibility(View.GONE);
            } else {
                title.setText(this.title);
            }
            // set the confirm button
            TextView positive = layout.findViewById(R.id.positiveTextView);
            // Only null hides the button; an empty string still shows an empty, clickable button.
            if (positiveButtonText != null) {
                positive.setText(positiveButtonText);
                // Width 0 with a weight lets the row share space by weight: a positive weight of 2
                // beside a negative weight of 1 gives the positive button two thirds of the
                // leftover width.
                positive.setLayoutParams(new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT, positiveButtonWeight));
                if (positiveButtonClickListener != null) {
                    // The dialog is not dismissed here, so the listener must call dismiss itself
                    // if the dialog should close on click; with no listener the button does
                    // nothing.
                    positive.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
                // Example: a 60px button text at a system scale of 1.5 with fontScale 1.0 becomes
                // 60 / 1.5 * 1.0 = 40px, undoing the system scale and applying the chosen one.
                if (fontScale != -1) {
                    final float textSize = positive.getTextSize();
                    positive.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / defFontScale * fontScale);
                }
            } else {
                // if no confirm button just set the visibility to GONE
                positive.setVisibility(View.GONE);
            }
            // set the cancel button
            TextView negative = layout.findViewById(R.id.negativeTextView);
            if (negativeButtonText != null) {
                negative.setText(negativeButtonText);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT, negativeButtonWeight);
                // ScreenUtils.dp2px turns 10dp into pixels for the spacing between the negative
                // button and its right-hand neighbour; the positive button gets no margin.
                lp.rightMargin = ScreenUtils.dp2px(context, 10);
                negative.setLayoutParams(lp);
                if (negativeButtonClickListener != null) {
                    negative.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
                if (fontScale != -1) {
                    final float textSize = negative.getTextSize();
                    negative.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / defFontScale * fontScale);
                }
            } else {
                // if no cancel button just set the visibility to GONE
                negative.setVisibility(View.GONE);
            }

            LinearLayout buttonLayout =
                    layout.findViewById(R.id.button_layout);
            // With neither button set the whole row is hidden so no empty strip is left under the
            // content.
            if (negativeButtonText == null && positiveButtonText == null) {
                buttonLayout.setVisibility(View.GONE);
            } else {
                buttonLayout.requestLayout();
            }
            // set the content message
            if (message != null) {
                TextView messageView = layout.findViewById(R.id.message);

                messageView.setText(message);
                // LinkMovementMethod makes link spans in the message respond to taps; without it,
                // URLSpan or ClickableSpan text would be shown but not clickable.
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
                // A transparent highlight stops the tapped link from flashing a coloured
                // background.
                messageView.setHighlightColor(0);

                if (fontScale != -1) {
                    final float textSize = messageView.getTextSize();
                    // Same rescaling as for the buttons: divide by the system scale, multiply by
                    // fontScale.
                    messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / defFontScale * fontScale);
                }
            } else if (contentView != null) {
                // if message is null, set contentView
                ViewGroup contentTextContainer = layout.findViewById(R.id.content);
                // Clears whatever the layout placed in the content container, so the custom view
                // replaces it rather than sitting beside it.
                contentTextContainer.removeAllViews();
                // A View can have only one parent and addView throws if it already has one, so the
                // view is first detached from any earlier container, including a dialog built
                // earlier by this Builder.
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                contentTextContainer.addView(contentView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            // Sets the same inflated layout as the dialog's content, replacing what addContentView
            // attached above.
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            // Touch-outside is only applied for cancelable dialogs, so
            // setCanceledOnTouchOutside(true) has no effect when cancelable is false.
            if (cancelable && canceledOnTouchOutside != null) {
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }

            dialog.setOnKeyListener(mOnKeyListener);
            Window window = dialog.getWindow();
            // Pinned to the bottom and stretched to full width with height fitting its content, so
            // the dialog appears as a bottom sheet whatever width the theme sets.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            return dialog;
        }

        /**
         * 可以自定义放大比例
         *
         * @param scale
         * @return
         */
        public Builder setFontScale(float scale) {
            // Any value other than -1 turns rescaling on in create(); 1.0 yields sizes unaffected
            // by the system font setting.
            fontScale = scale;
            return this;
        }

        /**
         * Returns the shown dialog so the caller can dismiss it later.
         */
        public CustomDialog show() {
            CustomDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
