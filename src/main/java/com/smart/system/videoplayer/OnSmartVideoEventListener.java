package com.smart.system.videoplayer;

import android.view.View;

import java.util.Map;

/** Events of a {@link SmartAbsVideoView}; the sender is the view. Times are in ms. */
public interface OnSmartVideoEventListener {

    /**
     * A tap on the player's start button or cover ({@code view}, ids R.id.start / R.id.thumb) before it
     * starts; {@code reStart} is true when the video had played to its end or failed. Returning true
     * means the listener handled the tap and the player does not start.
     */
    default boolean onClickStart(Object sender, View view, boolean reStart) {
        return false;
    }

    void onVideoPlayerRealStart(Object sender);

    boolean backPress(Object sender);

    void onControlPanelVisibilityChanged(Object sender, boolean isShowing);

    void onProgressChanged(Object sender, int position, long currentPositionWhenPlaying, long duration);

    void onVideoPlayerPaused(Object sender);

    void onVideoPlayerReset(Object sender, int videoStatus, boolean fullscreen, long currentPositionWhenPlaying,
                            long visiableTs, long realVisiableTs, long maxPlayPosition);

    void onVideoPlayerAutoComplete(Object sender, boolean fullscreen, long visiableTs, long currentPositionWhenPlaying);

    boolean onClickRelation(Object roomData);

    void onSlowPlayStatusChanged(Object jzvd, boolean slow);

    void onPlayerWindowChanged(Object jzvd, int window);

    void onCustomEvent(Object producer, String eventName, Map<String, Object> params);
}
