/*
 * A masked numeric field that is set up in code and capped at four characters. A text watcher
 * calls the listener with the text each time its length reaches four. clear() empties the field so
 * a new code can be typed, and the next completed entry fires the listener again.
 */
package com.smart.app.jijia.xin.todayBigLook.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A four-digit code field: once four digits are entered, the listener gets them.
 */
public class VerifyCodeView extends AppCompatEditText {
    /**
     * Used by both the length filter and the completion check, so changing it changes both.
     */
    private static final int LENGTH = 4;
    private CodeCompleteListener listener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The password variation masks the digits as they are entered.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter rejects input beyond four characters, so the length can never pass four and
        // the completion check only needs to test for equality.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setGravity(Gravity.CENTER);
        setLetterSpacing(1f);
        setHint("····");
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs on every edit, so deleting a digit and typing another one
                // calls the listener again with the new code.
                if (s.length() == LENGTH && listener != null) {
                    listener.onComplete(s.toString());
                }
            }
        });
    }

    public void setListener(CodeCompleteListener listener) {
        this.listener = listener;
    }

    public void clear() {
        // The empty text also passes through the watcher, but a length of 0 never reaches the
        // listener.
        setText("");
    }

    public interface CodeCompleteListener {
        void onComplete(String code);
    }
}
