/*
 * Builds a bottom-anchored dialog through the nested Builder. Its setters record a title, a
 * message or a custom content view, up to two buttons with weights and listeners, a font scale, a
 * cancel flag and a key listener. create() inflates one fixed layout, fills or hides each part
 * from those fields, and stretches the window to full width at the bottom of the screen. The
 * button and message text can be rescaled so that it follows the requested font scale instead of
 * the system setting. show() is create() followed by showing the dialog.
 */
package b.b.b.tbl.b.a.infostream.widget;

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

import lib.module.core.tbl.sdk.infostream.R;

import com.smart.system.commonlib.ScreenUtils;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * The Builder uses this constructor with the smart_info_Dialog style.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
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
        private String positiveButtonText;
        private String negativeButtonText;
        /**
         * These are DialogInterface listeners. They receive the dialog and BUTTON_POSITIVE or
         * BUTTON_NEGATIVE. Nothing in this code dismisses the dialog on a click, so a listener
         * must do that itself.
         */
        private OnClickListener positiveButtonClickListener,
                negativeButtonClickListener;
        /**
         * Both weights default to 1.0, so two buttons split the row evenly unless a weighted
         * setter is used.
         */
        private float positiveButtonWeight = 1.0f;
        private float negativeButtonWeight = 1.0f;
        /**
         * -1 means the text sizes from the layout are left as they are. Any other value rescales
         * the buttons and the message in create().
         */
        private float fontScale = -1;
        private String title;
        private CharSequence message;
        private View contentView;
        /**
         * Defaults to false, and create() always applies it, so the dialog cannot be cancelled
         * with back unless setCancelable(true) is called.
         */
        private boolean mCancelabler;
        private OnKeyListener mOnKeyListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         *
         * @param message message
         * @return this
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Set title from String
         *
         * @param title title
         * @return this
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set title from Resource
         *
         * @param title title
         * @return this
         */
        public Builder setTitle(int title) {
            // The string is resolved at once from the builder's context, so the resource id is not
            // kept.
            this.title = context.getString(title);
            return this;
        }

        /**
         * Set the Dialog message from resource
         *
         * @param message message
         * @return this
         */
        public Builder setMessage(int message) {
            // getText keeps styled spans, unlike the getString used for the title. This matters
            // because create() makes links in the message clickable.
            this.message = context.getText(message);
            return this;
        }


        /**
         * Set the positive button resource and it's listener
         *
         * @param positiveButtonText text.
         * @param listener           listener.
         * @return this
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         OnClickListener listener) {
            // Resolves the string resource and delegates. All positive-button overloads end in the
            // three-argument form.
            return setPositiveButton(context.getString(positiveButtonText), listener);
        }


        /**
         * Set the positive button text and it's listener
         *
         * @param positiveButtonText text.
         * @param listener           listener.
         * @return this
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         OnClickListener listener) {
            // Weight 1.0 here also replaces any weight set earlier for this button.
            return setPositiveButton(positiveButtonText, 1.0f, listener);
        }

        /**
         * Set the positive button text, weight of text-view and it's listener
         *
         * @param positiveButtonText   text.
         * @param positiveButtonWeight weight.
         * @param listener             listener.
         * @return this
         */
        public Builder setPositiveButton(String positiveButtonText, float positiveButtonWeight,
                                         OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            this.positiveButtonWeight = positiveButtonWeight;
            return this;
        }


        /**
         * Set the negative button resource and it's listener
         *
         * @param negativeButtonText text.
         * @param listener           listener.
         * @return this
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         OnClickListener listener) {
            // Resolves the string resource and delegates to the two-argument form, which sets
            // weight 1.0.
            return setNegativeButton(context.getString(negativeButtonText), listener);
        }

        /**
         * Set the negative button text and it's listener
         *
         * @param negativeButtonText text.
         * @param listener           listener.
         * @return this
         */
        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            return setNegativeButton(negativeButtonText, 1.0f, listener);
        }

        /**
         * Set the negative button text, weight of text-view and it's listener
         *
         * @param negativeButtonText   text.
         * @param negativeButtonWeight weight.
         * @param listener             listener.
         * @return this
         */
        public Builder setNegativeButton(String negativeButtonText, float negativeButtonWeight,
                                         OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            this.negativeButtonWeight = negativeButtonWeight;
            return this;
        }

        public Builder setCancelable(boolean cancelabler) {
            this.mCancelabler = cancelabler;
            return this;
        }

        public Builder setOnKeyListener(OnKeyListener onKeyListener) {
            this.mOnKeyListener = onKeyListener;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        /**
         * 设置窗口字体的缩放倍数
         *
         * @param fontScale scale
         * @return this
         */
        public Builder setFontScale(float fontScale) {
            this.fontScale = fontScale;
            return this;
        }

        public CustomDialog create() {
            // The current system font scale. It is used below to undo the system scaling before
            // the requested fontScale is applied.
            Configuration conf = context.getResources().getConfiguration(); // 获取设置对象
            float localFontScale = conf.fontScale;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context, R.style.smart_info_Dialog);
            // The layout is inflated without a parent. Its size comes from the params passed to
            // addContentView next.
            View layout = inflater.inflate(R.layout.smart_info_dialog_normal_layout, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            TextView titleTextView = layout.findViewById(R.id.title);
            // Both a null and an empty title remove the title row.
            if (TextUtils.isEmpty(title)) {
                titleTextView.setVisibility(View.GONE);
            } else {
                titleTextView.setText(title);
            }
            // set the confirm button
            TextView positiveButton = layout.findViewById(R.id.positiveTextView);
            // The button appears only for non-null text. An empty string still shows a button with
            // no label.
            if (positiveButtonText != null) {
                positiveButton.setText(positiveButtonText);
                // With a width of 0 the weight decides the share of the row. Example: positive
                // weight 2 and negative weight 1 give the positive button two thirds of the free
                // width.
                positiveButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, positiveButtonWeight));
                // Without a listener the button is shown, but a click runs no code from this
                // builder.
                if (positiveButtonClickListener != null) {
                    positiveButton
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
                // getTextSize is in pixels and already includes the system scale. Example: 16sp at
                // density 3 with a system scale of 1.3 is 62.4px, divided by 1.3 gives 48px, and
                // fontScale 1.0 keeps 48px, so the system setting is ignored.
                if (fontScale != -1) {
                    positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            (positiveButton.getTextSize() / localFontScale) * fontScale);
                }
            } else {
                positiveButton.setVisibility(View.GONE);
            }
            // set the cancel button
            TextView negativeButton = layout.findViewById(R.id.negativeTextView);
            if (negativeButtonText != null) {
                negativeButton.setText(negativeButtonText);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, negativeButtonWeight);
                // Adds a 10dp gap on the right side of the negative button, converted to pixels
                // for this screen.
                layoutParams.rightMargin = ScreenUtils.dp2px(context, 10);
                negativeButton.setLayoutParams(layoutParams);
                if (negativeButtonClickListener != null) {
                    negativeButton
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
                if (fontScale != -1) {
                    negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            (negativeButton.getTextSize() / localFontScale) * fontScale);
                }
            } else {
                negativeButton.setVisibility(View.GONE);
            }

            final LinearLayout buttonLayout = layout.findViewById(R.id.button_layout);
            // With no button text at all the whole button row is hidden. Otherwise a new layout
            // pass applies the params set above.
            if (negativeButtonText == null && positiveButtonText == null) {
                buttonLayout.setVisibility(View.GONE);
            } else {
                buttonLayout.requestLayout();
            }

            // set the content message
            if (message != null) {
                TextView contentTextView = layout.findViewById(R.id.message);
                contentTextView.setText(message);
                // LinkMovementMethod makes link spans in the message respond to taps. A
                // transparent highlight hides the colored flash on press.
                contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
                contentTextView.setHighlightColor(Color.TRANSPARENT);
                if (fontScale != -1) {
                    contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            (contentTextView.getTextSize() / localFontScale) * fontScale);
                }
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ViewGroup container = layout.findViewById(R.id.content);
                // Clears the layout's default children of the content container before the
                // caller's view is added.
                container.removeAllViews();
                // A view may have only one parent. Detaching it first avoids the
                // IllegalStateException that addView throws, and lets the same view be reused by a
                // later create().
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                container.addView(contentView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(layout);

            // The cancel flag and key listener are applied on every create, including their
            // defaults of false and null.
            dialog.setCancelable(mCancelabler);
            dialog.setOnKeyListener(mOnKeyListener);

            Window dialogWindow = dialog.getWindow();
            // Anchors the window to the bottom edge. The width and height below make it full width
            // and as tall as its content.
            dialogWindow.setGravity(Gravity.BOTTOM); // 显示在底部
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参值
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(p);

            return dialog;
        }

        /**
         * Builds a new dialog on every call and shows it. The builder fields are not reset, so
         * repeated calls give equal dialogs.
         */
        public CustomDialog show() {
            final CustomDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
