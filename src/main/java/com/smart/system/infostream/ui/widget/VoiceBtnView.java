/*
 * A frame holding two centred text marks, an idle one that is visible and a speaking one that
 * starts out gone. Both are public fields, so the caller switches their visibility and calls
 * speakingView.start() and stop() to run the pulse.
 */
package com.smart.system.infostream.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * The read-aloud button of the detail pages: an idle mark, or, while the article is read, a
 * pulsing "speaking" mark.
 */
public class VoiceBtnView extends FrameLayout {

    /** The mark shown while reading; it pulses between start() and stop(). */
    public static class SpeakingView extends TextView {
        private final ObjectAnimator pulse;

        public SpeakingView(Context context) {
            super(context);
            // Fades alpha from 1 to 0.3 in 500 ms and then back, since the repeat mode is REVERSE,
            // so one full pulse takes 1 s and repeats until it is cancelled.
            pulse = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.3f);
            pulse.setDuration(500);
            pulse.setRepeatCount(ValueAnimator.INFINITE);
            pulse.setRepeatMode(ValueAnimator.REVERSE);
        }

        public void start() {
            pulse.start();
        }

        public void stop() {
            // Cancelling leaves alpha wherever the fade was, for example 0.6, so it is set back to
            // fully opaque.
            pulse.cancel();
            setAlpha(1f);
        }
    }

    public final TextView idleView;
    public final SpeakingView speakingView;

    public VoiceBtnView(Context context) {
        this(context, null);
    }

    public VoiceBtnView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        idleView = new TextView(context);
        idleView.setText("听");
        idleView.setTextColor(Color.DKGRAY);
        addView(idleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        speakingView = new SpeakingView(context);
        speakingView.setText("朗读中");
        speakingView.setTextColor(0xFF1E6FFF);
        // Hidden at start, so only the idle mark shows.
        speakingView.setVisibility(GONE);
        addView(speakingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
