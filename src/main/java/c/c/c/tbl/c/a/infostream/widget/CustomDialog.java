/*
 * Builds a dialog pinned to the bottom of the screen at full width, from an inflated layout with a
 * title, a message or custom view, and up to two buttons. Callers chain Builder setters to record
 * text, weights, listeners, the cancel flag, a key listener and a font scale, then call create()
 * or show(). No view is touched until create() runs, so the order of the setters does not matter.
 * create() hides each part whose value is missing, routes button taps to the stored
 * DialogInterface listeners with the dialog as source, and rescales text when a font scale was
 * given.
 */
package c.c.c.tbl.c.a.infostream.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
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

import com.feed.sdk.tbl.lib.infostream.R;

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
        private CharSequence message;
        private String title;
        private String positiveButtonText;
        /**
         * Both weights start at 1, and the two-argument button setters also pass 1, so buttons
         * share the row evenly unless a weight is given explicitly.
         */
        private float positiveButtonWeight = 1.0f;
        private String negativeButtonText;
        private float negativeButtonWeight = 1.0f;
        /**
         * -1 means unset: create() then keeps the layout's text sizes. Any other value rescales
         * the button and message text.
         */
        private float fontScale = -1;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;
        private View contentView;
        /**
         * Starts false, so unless setCancelable(true) is called the built dialog ignores the back
         * key as a cancel.
         */
        private boolean mCancelabler;
        private OnKeyListener mOnKeyListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Resolves the string resource and delegates, so the weight goes back to 1.
         */
        public Builder setNegativeButton(int negativeButtonText, final OnClickListener listener) {
            return this.setNegativeButton(context.getString(negativeButtonText), listener);
        }

        public Builder setPositiveButton(int positiveButtonText, final OnClickListener listener) {
            return this.setPositiveButton(context.getString(positiveButtonText), listener);
        }

        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        /**
         * Builds a fresh dialog and shows it; the returned dialog is what callers must keep in
         * order to dismiss it.
         */
        public CustomDialog show() {
            CustomDialog dialog = this.create();
            dialog.show();
            return dialog;
        }

        /**
         * getText keeps styled spans, unlike the title's getString; together with
         * LinkMovementMethod in create(), link spans in the message become tappable.
         */
        public Builder setMessage(int message) {
            this.message = context.getText(message);
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, final OnClickListener listener) {
            return this.setNegativeButton(negativeButtonText, 1f, listener);
        }

        public Builder setPositiveButton(String positiveButtonText, final OnClickListener listener) {
            return this.setPositiveButton(positiveButtonText, 1f, listener);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, float buttonWeight,
                                         final OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            this.negativeButtonWeight = buttonWeight;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, float buttonWeight,
                                         final OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            this.positiveButtonWeight = buttonWeight;
            return this;
        }

        public Builder setCancelable(boolean cancelabler) {
            this.mCancelabler = cancelabler;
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

        /**
         * 设置字体的缩放值。 文字大小计算公式如下。本身文字大小/系统文字缩放值*APP字体缩放值
         * @param aFontScale
         * @return
         */
        public Builder setFontScale(float aFontScale){
            fontScale = aFontScale;
            return this;
        }

        /**
         * Each call inflates a new layout and makes a new dialog, so the builder can be used more
         * than once; only the custom content view moves between dialogs.
         */
        public CustomDialog create() {
            Configuration newConfig = context.getResources().getConfiguration();
            // Used as the divisor when rescaling text, following the setFontScale formula.
            // Example: 45px text, system scale 1.5 and app scale 1.0 gives 45 / 1.5 * 1.0 = 30px.
            float systemFontScale = newConfig.fontScale;

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context, R.style.smart_info_Dialog);
            View layout = inflater.inflate(R.layout.smart_info_dialog_normal_layout, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            TextView titleView = ((TextView) layout.findViewById(R.id.title));
            // A null or empty title hides the title view entirely.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }


            // set the confirm button
            TextView positiveTextView = (TextView) layout.findViewById(R.id.positiveTextView);
            // Only null hides the button; an empty string still shows an empty, clickable button,
            // unlike the title check.
            if (positiveButtonText != null) {
                positiveTextView.setText(positiveButtonText);
                // Width 0 lets the weight decide the share. Example: positive weight 2 and
                // negative weight 1 give the positive button about two thirds of the free width.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,this.positiveButtonWeight);
                positiveTextView.setLayoutParams(lp);
                // Without a listener the tap does nothing, and the dialog is never dismissed
                // automatically; closing it is up to the listener.
                if (positiveButtonClickListener != null) {
                    positiveTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
                if (fontScale != -1) {
                    float originTextSize = positiveTextView.getTextSize();
                    positiveTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,originTextSize/systemFontScale*fontScale);
                }
            } else {
                positiveTextView.setVisibility(View.GONE);
            }
            // set the cancel button
            TextView negativeTextView = (TextView) layout.findViewById(R.id.negativeTextView);
            if (negativeButtonText != null) {
                negativeTextView.setText(negativeButtonText);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,this.negativeButtonWeight);
                // Only the negative button gets this 10dp right margin, which keeps a gap at its
                // right edge.
                lp.rightMargin= ScreenUtils.dp2px(context,10);
                negativeTextView.setLayoutParams(lp);
                if (negativeButtonClickListener != null) {
                    negativeTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
                if (fontScale != -1) {
                    float originTextSize = negativeTextView.getTextSize();
                    negativeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,originTextSize/systemFontScale*fontScale);
                }
            } else {
                negativeTextView.setVisibility(View.GONE);
            }

            LinearLayout buttonLayout = (LinearLayout) layout.findViewById(R.id.button_layout);
            // With neither button set, the whole button row is hidden so it takes no space.
            if (negativeButtonText == null && positiveButtonText == null) {
                buttonLayout.setVisibility(View.GONE);
            } else {
                buttonLayout.requestLayout();
            }

            // The message takes precedence: a custom content view is used only when no message is
            // set.
            if (message != null) {
                TextView messageTv = (TextView) layout.findViewById(R.id.message);
                messageTv.setText(message);
                // Makes link spans clickable; the transparent highlight removes the colored flash
                // when one is pressed.
                messageTv.setMovementMethod(LinkMovementMethod.getInstance());
                messageTv.setHighlightColor(Color.TRANSPARENT);
                if (fontScale != -1) {
                    float originTextSize = messageTv.getTextSize();
                    messageTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,originTextSize/systemFontScale*fontScale);
                }
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ViewGroup contentLayout = (ViewGroup) layout.findViewById(R.id.content);
                // Clears whatever the layout put in the body before the custom view is added.
                contentLayout.removeAllViews();
                // A view can have only one parent, so it is detached first; this also lets a later
                // create() reuse the same view.
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                contentLayout.addView(contentView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(layout);
            dialog.setCancelable(mCancelabler);
            // A null listener is passed when none was set.
            dialog.setOnKeyListener(mOnKeyListener);

            // Pins the window to the bottom, full width and as tall as its content.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);

            return dialog;
        }

        /**
         * Only stored; create() installs it on the dialog.
         */
        public Builder setOnKeyListener(OnKeyListener onKeyListener) {
            this.mOnKeyListener = onKeyListener;
            return this;
        }
    }
}
