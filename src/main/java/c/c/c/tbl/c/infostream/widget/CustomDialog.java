/*
 * Builds a full-width dialog anchored to the screen bottom from one fixed layout that holds a
 * title, a message or custom body, and up to two weighted buttons. Builder setters only store
 * values. create() inflates the layout, fills or hides each part from those values, wires button
 * listeners that report the dialog with BUTTON_POSITIVE or BUTTON_NEGATIVE, and sizes the window.
 * show() is create() followed by Dialog.show(), so each call yields a new dialog. An optional font
 * scale rescales button and message text relative to the system font scale.
 */
package c.c.c.tbl.c.infostream.widget;

import android.annotation.SuppressLint;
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

import c.c.c.tbl.c.infostream.R;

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
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * Defaults to false, so a built dialog cannot be cancelled by the back key or an outside
         * touch unless setCancelable(true) was called.
         */
        private boolean mCancelabler;
        private View contentView;
        private DialogInterface.OnKeyListener mOnKeyListener;
        /**
         * -1 means no override; any other value is the target scale that create() applies to the
         * button and message text sizes.
         */
        private float fontScale = -1;

        /**
         * Layout weights for the two buttons' LinearLayout params; both default to 1, so the
         * buttons share the row equally.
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
            this.message = context.getText(message);
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                DialogInterface.OnClickListener listener) {
            return setPositiveButton((String) context
                    .getText(positiveButtonText), listener);
        }

        public Builder setPositiveButton(String positiveButtonText,
                DialogInterface.OnClickListener listener) {
            // Weight 1 matches the field default, so this overload keeps an even split.
            return setPositiveButton(positiveButtonText, 1, listener);
        }

        public Builder setPositiveButton(String positiveButtonText, float weight,
                DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            this.positiveButtonWeight = weight;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText,
                DialogInterface.OnClickListener listener) {
            return setNegativeButton((String) context
                    .getText(negativeButtonText), listener);
        }

        public Builder setNegativeButton(String negativeButtonText,
                DialogInterface.OnClickListener listener) {
            return setNegativeButton(negativeButtonText, 1, listener);

        }

        public Builder setNegativeButton(String negativeButtonText, float weight,
                DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            this.negativeButtonWeight = weight;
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
         * Set content view
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener){
            this.mOnKeyListener = onKeyListener;
            return this;
        }

        public Builder setCancelable(boolean cancelable){
            this.mCancelabler = cancelable;
            return this;
        }

        /**
         * 设置字体缩放比例
         * @param fontScale 比例
         * @return  Builder
         */
        public Builder setFontScale(float fontScale){
            this.fontScale = fontScale;
            return this;
        }

        @SuppressLint("InflateParams")
        public CustomDialog create() {
            // System font scale, read into a local that shadows the field. Text sizes are divided
            // by it and multiplied by the field value. Example: 26px text, system scale 1.3, field
            // 1.0 gives 26/1.3*1.0 = 20px, the size the text would have at scale 1.0.
            float fontScale = context.getResources().getConfiguration().fontScale;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context,R.style.smart_info_Dialog);
            // Inflated with no parent and attached through addContentView. setContentView further
            // down sets the same layout again once its children are filled.
            View layout = inflater.inflate(R.layout.smart_info_dialog_normal_layout, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            TextView titleTextView = ((TextView) layout.findViewById(R.id.title));
            // A null or empty title collapses the title view, so it takes no space.
            if (TextUtils.isEmpty(title)) {
                titleTextView.setVisibility(View.GONE);
            } else {
                titleTextView.setText(title);
            }
            // set the confirm button
            TextView positiveTextView = ((TextView) layout
                    .findViewById(R.id.positiveTextView));
            if (positiveButtonText != null) {
                positiveTextView.setText(positiveButtonText);
                // Width 0 with a weight makes the row divide its space by weight; for example,
                // weights 2 and 1 give the positive button two thirds of the row.
                positiveTextView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, positiveButtonWeight));
                if (positiveButtonClickListener != null) {
                    positiveTextView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
                // Only a value passed to setFontScale changes the size; the default -1 keeps the
                // size from the layout.
                if(this.fontScale != -1){
                    positiveTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  positiveTextView.getTextSize() / fontScale * this.fontScale);
                }
            } else {
                // if no confirm button just set the visibility to GONE
                positiveTextView.setVisibility(View.GONE);
            }
            // set the cancel button
            TextView negativeTextView = (TextView) layout
                    .findViewById(R.id.negativeTextView);
            if (negativeButtonText != null) {
                negativeTextView.setText(negativeButtonText);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, negativeButtonWeight);
                // Only the negative button gets a margin: a 10dp gap on its right edge, converted
                // to pixels by ScreenUtils.dp2px.
                lp.rightMargin = ScreenUtils.dp2px(context, 10);
                negativeTextView.setLayoutParams(lp);
                if (negativeButtonClickListener != null) {
                    negativeTextView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
                if(this.fontScale != -1){
                    negativeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  negativeTextView.getTextSize() / fontScale * this.fontScale);
                }
            } else {
                // if no cancel button just set the visibility to GONE
                negativeTextView.setVisibility(View.GONE);
            }
            final LinearLayout buttonLayout = (LinearLayout) layout.findViewById(R.id.button_layout);
            // With neither button text set, the whole button row is hidden instead of showing as
            // an empty strip.
            if(this.negativeButtonText == null && this.positiveButtonText == null){
                buttonLayout.setVisibility(View.GONE);
            }else{
                buttonLayout.requestLayout();
            }
            // set the content message
            if (message != null) {
                // The message takes precedence: when both a message and a content view are set,
                // the content view is ignored.
                TextView textView = ((TextView) layout.findViewById(R.id.message));
                textView.setText(this.message);
                // LinkMovementMethod makes clickable spans in a CharSequence message respond to
                // taps; the transparent highlight hides the colored flash on tap.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setHighlightColor(Color.TRANSPARENT);
                if(this.fontScale != -1){
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textView.getTextSize() / fontScale * this.fontScale);
                }
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ViewGroup wrap_view = (ViewGroup) layout.findViewById(R.id.content);
                // Clears whatever the layout's content container holds before the caller's view is
                // inserted.
                wrap_view.removeAllViews();
                // A View can have only one parent, so it is detached first; otherwise addView
                // throws IllegalStateException.
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                wrap_view.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(layout);
            dialog.setCancelable(mCancelabler);
            dialog.setOnKeyListener(mOnKeyListener);
            Window dialogWindow = dialog.getWindow();
            // Bottom gravity combined with a MATCH_PARENT width turns the window into a strip
            // along the bottom edge of the screen.
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            return dialog;
        }

        /**
         * Each call builds a fresh dialog, so calling it twice shows two dialogs.
         */
        public CustomDialog show(){
            CustomDialog customDialog = create();
            customDialog.show();
            return customDialog;
        }
    }

}
