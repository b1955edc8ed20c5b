/*
 * Builds a dialog that sits at the bottom of the screen at full width, from one inflated layout
 * holding a title, a message or custom content view, and up to two weighted buttons. Builder
 * setters only record values. create() inflates the layout, fills or hides each part from those
 * values and sizes the window, so setters called afterwards do not change a dialog already built.
 * show() runs create() and shows the result, giving a new dialog on each call.
 */
package d.d.d.tbl.d.infostream.widget;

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

import d.d.d.tbl.d.infostream.R;

/**
 * Dialog subclass with no behaviour of its own; Builder.create makes it with the smart_info_Dialog
 * theme.
 */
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
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * Defaults to false, so a built dialog ignores Back and outside touches unless
         * setCancelable(true) is called.
         */
        private boolean mCancelabler;
        /**
         * -1 means no override, and create() keeps the layout's text sizes; any other value
         * rescales both button texts and the message to that font scale.
         */
        private float fontScale = -1;
        /**
         * Layout weights for the two buttons; both are 1 by default, so the buttons share the
         * button row equally.
         */
        private float positiveButtonWeight = 1;
        private float negativeButtonWeight = 1;
        private DialogInterface.OnKeyListener mOnKeyListener;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from CharSequence
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // getText keeps any styling spans from the resource, while setTitle(int) uses
            // getString and yields plain text.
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


        public Builder setCancelable(boolean cancelable) {
            this.mCancelabler = cancelable;
            return this;
        }

        /**
         * Shown only when no message is set; if both are given, create() shows the message and
         * ignores this view.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(positiveButtonText), listener);
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            return setPositiveButton(positiveButtonText, 1, listener);
        }

        /**
         * @param positiveButtonWeight 按钮在布局中的权重
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         float positiveButtonWeight,
                                         DialogInterface.OnClickListener listener) {
            // A null text makes create() hide this button.
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            this.positiveButtonWeight = positiveButtonWeight;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(negativeButtonText), listener);
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            return setNegativeButton(negativeButtonText, 1, listener);
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         float negativeButtonWeight,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            this.negativeButtonWeight = negativeButtonWeight;
            return this;
        }

        /**
         * Example: 1.0 draws the dialog text at the default font size whatever the user's system
         * font setting is.
         */
        public Builder setFontScale(float scale) {
            this.fontScale = scale;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener keyListener){
            this.mOnKeyListener =keyListener;
            return this;
        }

        public CustomDialog create() {

            // System font scale already applied to the sp sizes from the layout; dividing by it
            // removes the user's setting before fontScale is applied.
            float currentFontScale = context.getResources().getConfiguration().fontScale;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context, R.style.smart_info_Dialog);
            View layout = inflater.inflate(R.layout.smart_info_dialog_normal_layout, null);

            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // set the dialog title
            TextView tvTitle = (TextView) layout.findViewById(R.id.title);

            // A null or empty title hides the title view instead of leaving a blank row.
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
            }

            //初始化2个按钮
            // set the confirm button
            TextView positiveTextView = (TextView) layout.findViewById(R.id.positiveTextView);
            // Only null hides the button; an empty string still shows a button with no text.
            if (positiveButtonText != null) {
                positiveTextView.setText(positiveButtonText);
                // Width 0 with a weight makes the buttons split the row by weight: with weights 2
                // and 1 this button gets two thirds of the space left after margins.
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, positiveButtonWeight);
                positiveTextView.setLayoutParams(lParams);
                // The click handler only forwards BUTTON_POSITIVE to the listener and never
                // dismisses the dialog, so the listener must call dismiss itself; with no
                // listener, a tap does nothing.
                if (positiveButtonClickListener != null) {
                    positiveTextView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
                if (fontScale != -1) {
                    //按指定的字体缩放重新计算字号
                    float pTxtSize = positiveTextView.getTextSize();
                    // Example: 16sp text at density 2 under a system font scale of 1.3 measures
                    // 41.6px; 41.6 / 1.3 * 1.0 gives 32px, the size at font scale 1.0.
                    positiveTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  pTxtSize / currentFontScale * fontScale);
                }
            } else {
                // if no confirm button just set the visibility to GONE
                positiveTextView.setVisibility(View.GONE);
            }

            // set the cancel button
            TextView negativeTextView = (TextView) layout.findViewById(R.id.negativeTextView);
            if (negativeButtonText != null) {
                negativeTextView.setText(negativeButtonText);
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, negativeButtonWeight);
                // Keeps a 10dp gap on this button's right side.
                lParams.rightMargin = ScreenUtils.dp2px(context, 10);
                negativeTextView.setLayoutParams(lParams);
                // Forwards BUTTON_NEGATIVE; as with the positive button, dismissing is left to the
                // listener.
                if (negativeButtonClickListener != null) {
                    negativeTextView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
                if (fontScale != -1) {
                    //按指定的字体缩放重新计算字号
                    float nTxtSize = negativeTextView.getTextSize();
                    negativeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  nTxtSize / currentFontScale * fontScale);
                }
            } else {
                // if no negative button just set the visibility to GONE
                negativeTextView.setVisibility(View.GONE);
            }

            LinearLayout llBtnLayout = (LinearLayout) layout.findViewById(R.id.button_layout);

            // The whole button row is hidden only when neither button has text; otherwise it is
            // laid out again to apply the new weights.
            if (negativeButtonText == null && positiveButtonText == null) {
                llBtnLayout.setVisibility(View.GONE);
            } else {
                llBtnLayout.requestLayout();
            }

            // set the content message
            if (message != null) {
                TextView tvMessageView = (TextView) layout.findViewById(R.id.message);
                tvMessageView.setText(message);
                // LinkMovementMethod makes link spans in the message respond to taps, and
                // highlight colour 0 (transparent) keeps a coloured background from flashing on
                // the tapped link.
                tvMessageView.setMovementMethod(LinkMovementMethod.getInstance());
                tvMessageView.setHighlightColor(0);//设置高亮色
                if (fontScale != -1) {
                    float msgTxtSize = tvMessageView.getTextSize();//按指定的字体缩放重新计算字号
                    tvMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  msgTxtSize / currentFontScale * fontScale);
                }
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ViewGroup layout_content = (ViewGroup) layout.findViewById(R.id.content);

                // The content area's existing children are cleared so that the supplied view fills
                // it alone.
                layout_content.removeAllViews();
                // A view can have only one parent, and addView throws if contentView is still
                // attached elsewhere, for example after an earlier create() on the same Builder.
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                layout_content.addView(contentView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            }

            dialog.setContentView(layout);
            dialog.setCancelable(mCancelabler);
            dialog.setOnKeyListener(mOnKeyListener);

            Window dialogWindow = dialog.getWindow();
            // Bottom gravity with a MATCH_PARENT width and a WRAP_CONTENT height pins the dialog
            // to the bottom edge across the screen width, as tall as its content.
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();
            dialogParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(dialogParams);
            return dialog;
        }

        /**
         * Each call builds and shows a new dialog; keep the returned instance to dismiss it later.
         */
        public CustomDialog show() {
            CustomDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
