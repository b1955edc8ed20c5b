/*
 * Builds a themed dialog from a fixed layout with an optional title, a message or a custom body,
 * and up to two buttons. The Builder only stores values. create() inflates the layout and fills or
 * hides each part. It then anchors the window at the bottom at full width, and show() is create()
 * followed by showing. A button click only calls the stored listener with the dialog and the
 * button constant, so closing the dialog is left to that listener.
 */
package b.b.b.tbl.b.infostream.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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

import b.b.b.tbl.b.infostream.R;

import com.smart.system.commonlib.ScreenUtils;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static class Builder {
        private Context context;
        private String title;
        private CharSequence message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;
        /**
         * Defaults to false, so the dialog ignores back-press cancelling unless
         * setCancelable(true) is called.
         */
        private boolean mCancelabler;
        private OnKeyListener mOnKeyListener;
        /**
         * The value -1 means keep the layout's text sizes. Any other value replaces the system
         * font scale for the title-less texts: buttons and message.
         */
        private float fontScale = -1f;
        /**
         * These are LinearLayout weights for zero-width buttons, so the two buttons share the row
         * width in proportion. For example, 2 and 1 give the positive button twice the negative
         * one's width.
         */
        private float positiveButtonWeight = 1.0f;
        private float negativeButtonWeight = 1.0f;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from a CharSequence
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // getText keeps any styled spans in the resource, unlike getString.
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

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set a custom content view for the Dialog. If a message is set, the
         * contentView is not added to the Dialog.
         */
        public Builder setContentView(View v) {
            // Only used when no message is set. A non-null message takes precedence in create().
            contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and its listener
         */
        public Builder setPositiveButton(int positiveButtonText, final OnClickListener listener) {
            return setPositiveButton(context.getString(positiveButtonText), listener);
        }

        public Builder setPositiveButton(String positiveButtonText, final OnClickListener listener) {
            return setPositiveButton(positiveButtonText, 1.0f, listener);
        }

        /**
         * Passing null text hides the button even if a listener is given.
         */
        public Builder setPositiveButton(String positiveButtonText, float weight, final OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            positiveButtonClickListener = listener;
            positiveButtonWeight = weight;
            return this;
        }

        /**
         * Set the negative button resource and its listener
         */
        public Builder setNegativeButton(int negativeButtonText, final OnClickListener listener) {
            return setNegativeButton(context.getString(negativeButtonText), listener);
        }

        public Builder setNegativeButton(String negativeButtonText, final OnClickListener listener) {
            return setNegativeButton(negativeButtonText, 1.0f, listener);
        }

        public Builder setNegativeButton(String negativeButtonText, float weight, final OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            negativeButtonClickListener = listener;
            negativeButtonWeight = weight;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelabler = cancelable;
            return this;
        }

        /**
         * Text sizes are first divided by the system font scale and then multiplied by this value.
         * This makes the result independent of the user's system setting.
         */
        public Builder setFontScale(float fontScale) {
            this.fontScale = fontScale;
            return this;
        }

        public Builder setOnKeyListener(OnKeyListener mOnKeyListener) {
            this.mOnKeyListener = mOnKeyListener;
            return this;
        }

        public CustomDialog create() {
            // The current system font scale, used to undo the system scaling before applying
            // fontScale.
            float scale = context.getResources().getConfiguration().fontScale;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context, R.style.smart_info_Dialog);
            // Inflated without a parent; the layout params are supplied when the view is added to
            // the dialog.
            View layout = inflater.inflate(R.layout.smart_info_dialog_normal_layout, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView tv_title = (TextView) layout.findViewById(R.id.title);
            // A null or empty title removes the title row entirely.
            if (TextUtils.isEmpty(title)) {
                tv_title.setVisibility(View.GONE);
            } else {
                tv_title.setText(title);
            }
            // set the confirm button
            TextView positiveTextView = ((TextView) layout
                    .findViewById(R.id.positiveTextView));
            // Only null hides the button. An empty string still shows an empty button.
            if (positiveButtonText != null) {
                positiveTextView.setText(positiveButtonText);
                positiveTextView.setLayoutParams(new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, positiveButtonWeight));
                // Without a listener, the button is shown but a click does nothing.
                if (positiveButtonClickListener != null) {
                    positiveTextView
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(
                                            dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
                if (fontScale != -1f) {
                    // The size is in pixels. For example, 30px under a system scale of 1.5 with
                    // fontScale 1.0 becomes 30 / 1.5 × 1.0 = 20px.
                    positiveTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, positiveTextView.getTextSize() / scale * fontScale);
                }
            } else {
                // if no confirm button just set the visibility to GONE
                positiveTextView.setVisibility(View.GONE);
            }
            // set the cancel button
            TextView negativeTextView = ((TextView) layout
                    .findViewById(R.id.negativeTextView));
            if (negativeButtonText != null) {
                negativeTextView.setText(negativeButtonText);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, negativeButtonWeight);
                // This margin is 10dp converted to pixels for the screen density, placed to the
                // right of the negative button.
                layoutParams.rightMargin = ScreenUtils.dp2px(context, 10);
                negativeTextView.setLayoutParams(layoutParams);
                if (negativeButtonClickListener != null) {
                    negativeTextView
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(
                                            dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }

                if (fontScale != -1f) {
                    negativeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, negativeTextView.getTextSize() / scale * fontScale);
                }
            } else {
                // if no cancel button just set the visibility to GONE
                negativeTextView.setVisibility(View.GONE);
            }
            LinearLayout buttonLayout = layout.findViewById(R.id.button_layout);
            // With neither button set, the whole button row is removed rather than left empty.
            if (negativeButtonText == null && positiveButtonText == null) {
                buttonLayout.setVisibility(View.GONE);
            } else {
                buttonLayout.requestLayout();
            }
            // set the content message
            if (message != null) {
                TextView messageTextView = ((TextView) layout
                        .findViewById(R.id.message));
                messageTextView.setText(message);
                // LinkMovementMethod makes clickable spans in the message respond to taps. The
                // transparent highlight stops a coloured box appearing when a link is pressed.
                messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
                messageTextView.setHighlightColor(Color.TRANSPARENT);
                if (fontScale != -1f) {
                    messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextView.getTextSize() / scale * fontScale);
                }
            } else if (contentView != null) {
                // if no message set add the contentView to the dialog body
                ViewGroup content = (ViewGroup) layout.findViewById(R.id.content);
                // Clears whatever the layout placed in the content container before inserting the
                // custom view.
                content.removeAllViews();
                // A view can have only one parent, and addView throws IllegalStateException if it
                // is still attached elsewhere. It is therefore detached first, which also lets the
                // same view be reused by a rebuilt dialog.
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                content.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT));
            }
            dialog.setContentView(layout);
            // Uses the builder flag, which is false unless set.
            dialog.setCancelable(mCancelabler);
            dialog.setOnKeyListener(mOnKeyListener);
            Window window = dialog.getWindow();
            // Anchors the dialog at the bottom, stretched to screen width, with its height
            // following the content.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
            return dialog;
        }

        /**
         * 展示弹窗
         */
        public CustomDialog show() {
            CustomDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
