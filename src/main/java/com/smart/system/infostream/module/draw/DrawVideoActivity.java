/*
 * Hosts the draw widget as a whole screen. It fetches the widget params parked under the intent
 * key, builds the widget, and forwards lifecycle calls and back presses to it.
 */
package com.smart.system.infostream.module.draw;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.EventReporter;

import draw.DrawWidgetParams;

/**
 * The full-screen vertical video (draw) screen: the draw widget built from the params the
 * starting code parked in the EventReporter under the intent's "draw_widget_params_key".
 */
public class DrawVideoActivity extends Activity {
    @Nullable
    private DrawWidgetViewImpl widgetView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getIntent().getStringExtra("draw_widget_params_key");
        Object params = key != null ? EventReporter.getInstance().get(key) : null;
        // A missing key, a missing entry or an object of another type closes the screen at once.
        // widgetView then stays null, which is why every later callback checks it.
        if (!(params instanceof DrawWidgetParams)) {
            finish();
            return;
        }
        widgetView = new DrawWidgetViewImpl(this, (DrawWidgetParams) params);
        // The widget fills its item list here, before its view is set as the content.
        widgetView.onCreate();
        setContentView(widgetView.getView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (widgetView != null) {
            widgetView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (widgetView != null) {
            widgetView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (widgetView != null) {
            widgetView.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The widget consumes back while it is slid in; otherwise the activity handles back as
        // usual.
        if (widgetView == null || !widgetView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
