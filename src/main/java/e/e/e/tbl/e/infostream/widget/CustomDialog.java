/*
 * Builds a dialog that sits at the bottom of the screen at full width, all from one inflated
 * layout. The Builder only collects settings: a title, a message or custom content, up to two
 * weighted buttons with listeners, the cancelable flag, a key listener and an optional target font
 * scale. create() applies all of them in one pass. Parts left unset are hidden with GONE rather
 * than left empty, and the button bar itself disappears when neither button has text. show() is
 * create() followed by Dialog.show().
 */
package e.e.e.tbl.e.infostream.widget;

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

import com.smart.system.commonlib.ScreenUtils;

import e.e.e.tbl.e.infostream.R;

public class CustomDialog extends Dialog {


    /**
     * Used by create() with the library's dialog style; the one-argument constructor takes the
     * context's default dialog theme.
     */
    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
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
        private CharSequence message;
        private String positiveButtonText;
        private View contentView;
        private String negativeButtonText;
        private String title;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        /**
         * Defaults to false, so back and outside taps can't cancel the dialog unless
         * setCancelable(true) is called.
         */
        private boolean mCancelabler;
        private DialogInterface.OnKeyListener mOnKeyListener;
        // 目标字体缩放比例，文字按 系统字体缩放比例 -> 该比例 换算大小，-1 表示不调整
        private float fontScale = -1;
        /**
         * Both buttons get width 0 in create(), so the bar's spare width is split in the ratio of
         * these two weights.
         */
        private float positiveButtonWeight = 1.0f;
        private float negativeButtonWeight = 1.0f;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // getText keeps any styling spans from the string resource, while the title resource
            // setter uses getString and gives plain text.
            this.message = context.getText(message);
            return this;
        }


        /**
         * Set the negative button text and it's listener
         */
        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {

            return setNegativeButton(negativeButtonText, 1.0f, listener);
        }

        /**
         * Set the negative button text, weight and it's listener
         */
        public Builder setNegativeButton(String negativeButtonText, float negativeButtonWeight,
                                         DialogInterface.OnClickListener listener) {

            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            this.negativeButtonWeight = negativeButtonWeight;
            return this;
        }

        /***
         * Set the negative button text resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(negativeButtonText), listener);
        }


        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            return setPositiveButton(positiveButtonText, 1.0f, listener);
        }

        /**
         * Set the positive button text, weight and it's listener
         */
        public Builder setPositiveButton(String positiveButtonText, float positiveButtonWeight,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            this.positiveButtonWeight = positiveButtonWeight;
            return this;
        }

        /***
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(positiveButtonText), listener);
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;

        }

        public Builder setCancelable(boolean cancelable) {
            this.mCancelabler = cancelable;
            return this;
        }

        /**
         * 设置按键监听，可用于拦截返回键
         */
        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            this.mOnKeyListener = listener;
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

        /**
         * Pass -1 to keep text sizes as inflated; any other value rescales the message and both
         * buttons in create(), but not the title.
         */
        public Builder setFontScale(float fontScale) {
            this.fontScale = fontScale;
            return this;
        }

        public CustomDialog create() {
            // Inflated pixel sizes already include the system font scale, so create() divides it
            // out before applying the target scale.
            float fontScaleOriginal = context.getResources().getConfiguration().fontScale;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context, R.style.smart_info_Dialog);
            View layout = inflater.inflate(R.layout.smart_info_dialog_normal_layout, null);
            dialog.addContentView(layout,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            TextView titleTextView = ((TextView) layout.findViewById(R.id.title));
            // isEmpty is true for both null and a zero-length title, and the title view is hidden
            // in either case.
            if (TextUtils.isEmpty(title)) {
                titleTextView.setVisibility(View.GONE);
            } else {
                titleTextView.setText(title);
            }
            // set the confirm button
            TextView positiveButton = ((TextView) layout.findViewById(R.id.positiveTextView));
            if (positiveButtonText != null) {
                positiveButton.setText(positiveButtonText);
                // Example: positive weight 2 and negative weight 1 give the positive button two
                // thirds of the width left after the negative button's margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, positiveButtonWeight);
                positiveButton.setLayoutParams(params);
                // With text but no listener, no click handler is attached. Nothing in create()
                // dismisses the dialog on a button tap, so the listener is handed the dialog and
                // must dismiss it itself.
                if (positiveButtonClickListener != null) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
                if (fontScale != -1) {
                    float textSize = positiveButton.getTextSize();
                    // Example: a 42px size inflated under system scale 1.3 with fontScale 1.0
                    // becomes 42 / 1.3 * 1.0, about 32.3px, the size it would have at scale 1.0.
                    textSize = textSize / fontScaleOriginal * fontScale;
                    positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            } else {
                // if no confirm button just set the visibility to GONE
                positiveButton.setVisibility(View.GONE);
            }
            TextView negativeButton = ((TextView) layout.findViewById(R.id.negativeTextView));
            // set the cancel button
            if (negativeButtonText != null) {
                negativeButton.setText(negativeButtonText);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, negativeButtonWeight);
                // Only the negative button carries a right margin: 10dp, converted to pixels for
                // the screen density.
                params.rightMargin = ScreenUtils.dp2px(context, 10);
                negativeButton.setLayoutParams(params);
                if (negativeButtonClickListener != null) {
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
                if (fontScale != -1) {
                    float textSize = negativeButton.getTextSize();
                    textSize = textSize / fontScaleOriginal * fontScale;
                    negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            } else {
                // if no cancel button just set the visibility to GONE
                negativeButton.setVisibility(View.GONE);
            }
            LinearLayout linearButtonLayout = layout.findViewById(R.id.button_layout);
            // The bar stays when either button has text; requestLayout makes it remeasure with the
            // new weighted params.
            if ((negativeButtonText != null) || (positiveButtonText != null)) {
                linearButtonLayout.requestLayout();
            } else {
                linearButtonLayout.setVisibility(View.GONE);
            }
            // set the content message
            if (message != null) {
                // A message takes priority: when it is set, any contentView is ignored.
                TextView tvMessage = ((TextView) layout.findViewById(R.id.message));
                tvMessage.setText(message);
                // LinkMovementMethod makes clickable spans in the message respond to taps, and the
                // transparent highlight hides the colour flash on them.
                tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
                tvMessage.setHighlightColor(Color.TRANSPARENT);
                if (fontScale != -1) {
                    float textSize = tvMessage.getTextSize();
                    textSize = textSize / fontScaleOriginal * fontScale;
                    tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ViewGroup content = (ViewGroup) layout.findViewById(R.id.content);
                // Clears whatever the layout placed in the content area, so only the caller's view
                // remains.
                content.removeAllViews();
                // A view may have only one parent, and addView throws IllegalStateException if
                // contentView is still attached elsewhere, so it is detached first.
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                content.addView(contentView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(layout);
            // Passing null to setOnKeyListener simply leaves the dialog with no key listener.
            dialog.setCancelable(mCancelabler);
            dialog.setOnKeyListener(mOnKeyListener);
            Window window = dialog.getWindow();
            // Anchors the dialog to the screen bottom; width MATCH_PARENT and height WRAP_CONTENT
            // below make it span the full width and grow with its content.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            return dialog;
        }

        /**
         * Returns the dialog after showing it, so the caller keeps a handle to dismiss it.
         */
        public CustomDialog show() {
            CustomDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
