package com.smart.sdk.weather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/** The weather screen's full-page state: an icon and a message, for an error (tap to retry) or while loading. */
public class ErrorPageView extends LinearLayout {
    private final ImageView icon;
    private final TextView message;

    public ErrorPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        message = new TextView(context);
        message.setTextSize(16);
        message.setTextColor(0xFF555555);
        message.setGravity(Gravity.CENTER);
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows an error; a tap calls retry (when given). */
    public void showError(String text, int iconRes, @Nullable View.OnClickListener retry) {
        show(text, iconRes, retry);
    }

    /** Shows the loading state. */
    public void showLoading(String text, int iconRes, @Nullable View.OnClickListener listener) {
        show(text, iconRes, listener);
    }

    /** Hides the page. */
    public void hide() {
        setVisibility(GONE);
    }

    public CharSequence getMessage() {
        return message.getText();
    }

    private void show(String text, int iconRes, @Nullable View.OnClickListener listener) {
        icon.setImageResource(iconRes);
        message.setText(text);
        setOnClickListener(listener);
        setClickable(listener != null);
        setVisibility(VISIBLE);
    }
}
