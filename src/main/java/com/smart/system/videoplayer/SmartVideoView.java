/*
 * Builds the card's layers in drawing order: blurred cover, sharp cover, a centred start button, a
 * 24dp fullscreen button at the bottom end, and a full-size ad panel over them, with a fullscreen
 * tip added on top while shown. Taps on the cover or the start button go to onClick. There a
 * playing video is paused; otherwise the video starts or resumes unless the listener claims the
 * tap. The parent's play and stop hooks hide or show the covers and the start button.
 */
package com.smart.system.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.system.infostream.R;

/**
 * The list card's player with its cover (and blurred backdrop), a start button, a fullscreen button,
 * a panel where ads are placed over the video, and a one-off fullscreen tip.
 */
public class SmartVideoView extends SmartAbsVideoView implements View.OnClickListener {

    private final ImageView thumbImageViewBlur;
    private final ImageView thumbImageView;
    private final TextView startButton;
    private final ImageView fullscreenButton;
    private final FrameLayout adPlaceView;
    private TextView fullscreenTips;

    public SmartVideoView(Context context) {
        this(context, null);
    }

    public SmartVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageViewBlur = new ImageView(context);
        thumbImageViewBlur.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageViewBlur, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        thumbImageView.setId(R.id.thumb);
        thumbImageView.setOnClickListener(this);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new TextView(context);
        startButton.setText("▶");
        startButton.setTextColor(Color.WHITE);
        startButton.setTextSize(32);
        startButton.setId(R.id.start);
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setBackgroundColor(0x80FFFFFF);
        fullscreenButton.setContentDescription("fullscreen");
        // 24dp truncated to pixels: 66px at density 2.75, 31px at density 1.33.
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        addView(fullscreenButton, new LayoutParams(size, size, Gravity.END | Gravity.BOTTOM));
        adPlaceView = new FrameLayout(context);
        // Added last, so it draws over the covers and buttons, and anything placed in it sits
        // above the video.
        addView(adPlaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getThumbImageView() {
        return thumbImageView;
    }

    public ImageView getThumbImageViewBlur() {
        return thumbImageViewBlur;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public FrameLayout getAdPlaceView() {
        return adPlaceView;
    }

    public void setSupportFullscreen(boolean supportFullscreen) {
        fullscreenButton.setVisibility(supportFullscreen ? View.VISIBLE : View.GONE);
    }

    /** Starts the video as a tap on the start button does. */
    public void performClickStart() {
        // Goes through onClick, so the listener can still claim the tap, and a view that is
        // already playing is paused rather than restarted.
        startButton.performClick();
    }

    /** Plays when the card gets the focus and is not playing yet. */
    public void autoPlayIfNeed() {
        // Only NORMAL, PAUSE, AUTO_COMPLETE and ERROR lead to startVideo; from PAUSE that resumes
        // rather than reloads.
        if (getState() != STATE_PLAYING && getState() != STATE_PREPARING) {
            startVideo();
        }
    }

    public void showFullscreenTips(View.OnClickListener onClick) {
        // Drops any earlier tip first, so no more than one tip view is attached.
        removeFullscreenTips();
        fullscreenTips = new TextView(getContext());
        fullscreenTips.setText("全屏观看");
        fullscreenTips.setTextColor(Color.WHITE);
        fullscreenTips.setBackgroundColor(0xCC000000);
        fullscreenTips.setOnClickListener(onClick);
        addView(fullscreenTips, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }

    public void removeFullscreenTips() {
        if (fullscreenTips != null) {
            removeView(fullscreenTips);
            fullscreenTips = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == startButton || v == thumbImageView) {
            if (getState() == STATE_PLAYING) {
                pauseVideo();
            } else {
                // Only a finished or failed video counts as a restart; a paused video does not.
                boolean reStart = getState() == STATE_AUTO_COMPLETE || getState() == STATE_ERROR;
                // A true return from the listener ends the tap here and the player does not start.
                if (eventListener != null && eventListener.onClickStart(this, v, reStart)) {
                    return;
                }
                startVideo();
            }
        }
    }

    @Override
    protected void onStatePlaying() {
        thumbImageView.setVisibility(View.GONE);
        thumbImageViewBlur.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
    }

    @Override
    protected void onStateStopped() {
        thumbImageView.setVisibility(View.VISIBLE);
        thumbImageViewBlur.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void reset() {
        super.reset();
        // Needed because release ends in the player's idle state, which maps to no hook. Without
        // this call the covers and the start button would stay hidden after resetting a playing
        // video.
        onStateStopped();
    }
}
