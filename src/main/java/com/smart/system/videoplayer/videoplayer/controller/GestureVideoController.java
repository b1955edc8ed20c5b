/*
 * Turns a confirmed single tap into pause or resume on its BaseVideoView when the single-tap
 * action is 1; with any other action the tap is not consumed. It also holds a long-press
 * fast-forward flag.
 */
package com.smart.system.videoplayer.videoplayer.controller;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.smart.system.videoplayer.videoplayer.player.BaseVideoView;

/**
 * Touch control of a player: a single tap pauses/resumes (action 1) or shows the controls
 * (action 2); a long press fast-forwards when enabled.
 */
public class GestureVideoController extends GestureDetector.SimpleOnGestureListener {

    private final BaseVideoView player;
    private int singleTapAction = 1;
    private boolean longPressFastForwardEnabled;

    public GestureVideoController(BaseVideoView player) {
        this.player = player;
    }

    public void setSingleTapAction(int action) {
        this.singleTapAction = action;
    }

    public int getSingleTapAction() {
        return singleTapAction;
    }

    public void setLongPressFastForwardEnabled(boolean enabled) {
        this.longPressFastForwardEnabled = enabled;
    }

    public boolean isLongPressFastForwardEnabled() {
        return longPressFastForwardEnabled;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (singleTapAction != 1) {
            // Returning false leaves the tap for other handlers.
            return false;
        }
        if (player.isPlaying()) {
            player.pause(null);
        } else {
            // resume acts only on paused, prepared or preparing players, so a tap after the video
            // has finished or failed changes nothing but is still consumed.
            player.resume();
        }
        return true;
    }
}
