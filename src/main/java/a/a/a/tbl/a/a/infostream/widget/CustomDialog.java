/*
 * Builds a dialog pinned to the bottom of the screen at full width. It is filled from one inflated
 * layout with an optional title, a message or custom content, and up to two buttons. Builder
 * collects settings through chained setters. create() reads all of them at once and wires the
 * views, so setter calls made after create() do not reach a dialog that is already built. show()
 * is create() followed by Dialog.show().
 */
package a.a.a.tbl.a.a.infostream.widget;

import app.sdk.core.tbl.feed.infostream.R;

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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.system.commonlib.ScreenUtils;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int themeId) {
        super(context, themeId);
    }

    /**
     * CustomDialog adds nothing to Dialog; all of its setup happens in Builder.create().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    public static class Builder {
        private Context context;

        private CharSequence message;

        private String title;

        private String positiveButtonText;

        private String negativeButtonText;

        private View contentView;

        private OnClickListener positiveButtonClickListener, negativeButtonClickListener;

        /**
         * Defaults to false. Without setCancelable(true), the back key does not cancel the dialog.
         */
        private boolean mCancelabler;

        private OnKeyListener mOnKeyListener;

        /**
         * -1 means no override, and text keeps the size set by the layout and the system font
         * scale. Any other value rescales the button and message text in create().
         */
        private float fontScale = -1;

        /**
         * Both weights default to 1, so the two buttons share the row equally unless a weight is
         * given.
         */
        private float positiveButtonWeight = 1;
        private float negativeButtonWeight = 1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setFontScale(float scale) {
            this.fontScale = scale;
            return this;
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

        /**
         * Set a custom content view for the Dialog. If a message is set, the contentView is not added to the Dialog...
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
            // Resolves the resource text and delegates through the String overload, which uses
            // weight 1.
            return setPositiveButton((String) context
                    .getText(positiveButtonText), listener);
        }

        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            return setPositiveButton(positiveButtonText, 1F, listener);
        }

        public Builder setPositiveButton(String positiveButtonText,float weight, OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            this.positiveButtonWeight = weight;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
            return setNegativeButton((String) context
                    .getText(negativeButtonText), listener);
        }

        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            return setNegativeButton(negativeButtonText, 1F, listener);
        }

        public Builder setNegativeButton(String negativeButtonText, float weight, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            this.negativeButtonWeight = weight;
            return this;
        }


        public Builder setCancelable(boolean cancel) {
            mCancelabler = cancel;
            return this;
        }

        public Builder setOnKeyListener(OnKeyListener listener) {
            mOnKeyListener = listener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public CustomDialog create() {
            // Read before any sizing, because each font-scale override divides by it.
            float systemDefFontScale = context.getResources().getConfiguration().fontScale;

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context, R.style.smart_info_Dialog);
            View layout = inflater.inflate(R.layout.smart_info_dialog_normal_layout, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            TextView titleView = ((TextView) layout.findViewById(R.id.title));
            // set the dialog title
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
            // set the confirm button
            final TextView positiveTextView = (TextView)layout.findViewById(R.id.positiveTextView);
            if (positiveButtonText != null) {
                positiveTextView.setText(positiveButtonText);

                // Width 0 with a weight lets the row split its space by weight. For example,
                // positive weight 2 and negative weight 1 give the positive button about
                // two-thirds of the row.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,  positiveButtonWeight);
                positiveTextView.setLayoutParams(lp);
                // The click only forwards the dialog and BUTTON_POSITIVE to the listener. Nothing
                // here dismisses the dialog, so the listener must do that. Without a listener, a
                // tap does nothing.
                if (positiveButtonClickListener != null) {
                    positiveTextView
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }

                if (this.fontScale != -1) {
                    // getTextSize() is in pixels and already includes the system scale; dividing
                    // removes that scale and multiplying applies the requested one. Example: 16sp
                    // at density 2 with system scale 1.3 gives 41.6px; 41.6 / 1.3 × 1.0 = 32px, so
                    // the text renders as if the system scale were 1.0.
                    positiveTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, positiveTextView.getTextSize() / systemDefFontScale * this.fontScale);
                }
            } else {
                // if no confirm button just set the visibility to GONE
                positiveTextView.setVisibility(View.GONE);
            }
            // set the cancel button
            final TextView negativeTextView = (TextView)layout.findViewById(R.id.negativeTextView);
            if (negativeButtonText != null) {
                negativeTextView.setText(negativeButtonText);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,  negativeButtonWeight);
                // Only the negative button gets this 10dp gap on its right side.
                lp.rightMargin = ScreenUtils.dp2px(context, 10);
                negativeTextView.setLayoutParams(lp);
                if (negativeButtonClickListener != null) {
                    negativeTextView
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }

                if (this.fontScale != -1) {
                    negativeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, negativeTextView.getTextSize() / systemDefFontScale * this.fontScale);
                }
            } else {
                // if no cancel button just set the visibility to GONE
                negativeTextView.setVisibility(View.GONE);
            }
            LinearLayout layout_line = (LinearLayout) layout.findViewById(R.id.button_layout);
            // The row is hidden only when both texts are null; an empty string still shows its
            // button.
            if ((negativeButtonText == null) && (positiveButtonText == null))
                layout_line.setVisibility(View.GONE);
            else
                layout_line.requestLayout();
            // set the content message
            if (message != null) {
                TextView messageTv = (TextView) layout.findViewById(R.id.message);
                messageTv.setText(message);
                // LinkMovementMethod makes ClickableSpans in the message respond to taps. The
                // transparent highlight removes the coloured flash when a link is pressed.
                messageTv.setMovementMethod(LinkMovementMethod.getInstance());
                messageTv.setHighlightColor(Color.TRANSPARENT);

                if (this.fontScale != -1) {
                    messageTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTv.getTextSize() / systemDefFontScale * this.fontScale);
                }
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ViewGroup contentGroup = (ViewGroup) layout.findViewById(R.id.content);
                // Clears any children the layout placed in the content container before the custom
                // view is inserted.
                contentGroup.removeAllViews();
                // A view that still has a parent makes addView throw IllegalStateException.
                // Detaching first lets the same view be reused, for example when the builder
                // creates a second dialog.
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                contentGroup.addView(contentView, new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(layout);
            dialog.setCancelable(mCancelabler);
            dialog.setOnKeyListener(mOnKeyListener);

            Window window = dialog.getWindow();
            // Together with the width below, this shows the dialog at the bottom as a full-width
            // sheet whose height follows its content.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            return dialog;
        }

        public CustomDialog show() {
            CustomDialog dialog = create();
            dialog.show();
            return dialog;
        }

    }
}
