/*
 * A video view that stacks its layers (cover, title, pause, end and control) and shows or hides
 * the cover, pause and end layers from the play state it receives. Touches go to a gesture
 * detector backed by a GestureVideoController. Taps on a layer reach the page through
 * sendCustomEvent and the one listener set with setOnCustomEventListener. A later addView puts a
 * child above the earlier ones, and the control layer is added last, so it sits on top.
 */
package com.smart.system.infostream.module.draw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.videoplayer.videoplayer.controller.GestureVideoController;
import com.smart.system.videoplayer.videoplayer.player.BaseVideoView;
import com.smart.system.videoplayer.videoplayer.player.DataSource;

import java.util.HashMap;
import java.util.Map;

/**
 * The player of the vertical video (draw) pages and of the video detail page, with its layers: the
 * cover until the video plays, the title, the control layer, the pause layer and the end layer.
 * The layers' taps reach the page as custom events.
 */
public class VideoPlayerView extends BaseVideoView {

    /** A tap on a layer that the page handles: the action and its values. */
    public interface OnCustomEventListener {
        void onCustomEvent(String action, Map<String, Object> params);
    }

    private PrepareView prepareView;
    private TitleView titleView;
    private VodControlView vodControlView;
    private PauseView pauseView;
    private CompleteView completeView;
    private GestureVideoController standardVideoController;
    private GestureDetector gestureDetector;
    private View controlLayer;
    @Nullable
    private OnCustomEventListener customEventListener;
    @Nullable
    private InfoStreamNewsBean news;
    private String playerId;
    private boolean enterVideoPlayer;

    public VideoPlayerView(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors run this once. The layers are made first because the state listener and
     * the getters use them.
     */
    private void init(Context context) {
        prepareView = new PrepareView(context);
        titleView = new TitleView(context);
        vodControlView = new VodControlView(context, this);
        pauseView = new PauseView(context);
        completeView = new CompleteView(context, this);
        addView(prepareView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(pauseView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(completeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The control layer starts in its detail-page form, with the pin button shown.
        setControlLayer(vodControlView.getControlLayer(true));
        standardVideoController = new GestureVideoController(this);
        // The controller gets the gesture callbacks, so taps and scrolls on the player reach it.
        gestureDetector = new GestureDetector(context, standardVideoController);
        addOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(DataSource dataSource, int oldState, int newState) {
                // The cover stays up until playback starts. For example, a change to STATE_PAUSED
                // hides the cover and the end layer and shows only the pause layer.
                prepareView.setVisibility(newState == STATE_IDLE || newState == STATE_PREPARING || newState == STATE_PREPARED ? VISIBLE : GONE);
                pauseView.setVisibility(newState == STATE_PAUSED ? VISIBLE : GONE);
                completeView.setVisibility(newState == STATE_PLAYBACK_COMPLETED ? VISIBLE : GONE);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees the event first. The base class handles the event only when the
        // detector leaves it unconsumed.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector also sees events on their way to child views, so gestures count over the
        // layers too. The super call still decides whether to intercept, so children keep their
        // taps.
        gestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    /** Names this player in the logs. */
    public void setId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setIsEnterVideoPlayer(boolean enterVideoPlayer) {
        this.enterVideoPlayer = enterVideoPlayer;
    }

    public boolean isEnterVideoPlayer() {
        return enterVideoPlayer;
    }

    public void bindNews(@Nullable InfoStreamNewsBean news) {
        this.news = news;
        // A new video clears the end layer's next item, so it can't offer the next item of the
        // previous video.
        completeView.setNextBean(null);
    }

    @Nullable
    public InfoStreamNewsBean getNews() {
        return news;
    }

    public PrepareView getPrepareView() {
        return prepareView;
    }

    public TitleView getTitleView() {
        return titleView;
    }

    public VodControlView getVodControlView() {
        return vodControlView;
    }

    public PauseView getPauseView() {
        return pauseView;
    }

    public CompleteView getCompleteView() {
        return completeView;
    }

    public GestureVideoController getStandardVideoController() {
        return standardVideoController;
    }

    /** Shows {@code layer} as the player's control layer, over the video and its other layers. */
    public void setControlLayer(View layer) {
        // Changing layers removes the old one, so only one control layer is ever attached.
        if (controlLayer != layer) {
            if (controlLayer != null) {
                removeView(controlLayer);
            }
            controlLayer = layer;
        }
        // Nothing is added when the layer is already a child, so calling again with the same layer
        // doesn't add it twice.
        if (layer.getParent() != this) {
            addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void updateControlLayer(boolean visible, View layer) {
        setControlLayer(layer);
        // The layer is attached first, then shown or hidden, so this works even when the layer
        // isn't attached yet.
        layer.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnCustomEventListener(@Nullable OnCustomEventListener listener) {
        this.customEventListener = listener;
    }

    void sendCustomEvent(String action, @Nullable String key, @Nullable Object value) {
        if (customEventListener != null) {
            // No map is built when no listener is set. With a null key the listener gets an empty
            // map, as for "click_sticky_on_top".
            Map<String, Object> params = new HashMap<>();
            if (key != null) {
                params.put(key, value);
            }
            customEventListener.onCustomEvent(action, params);
        }
    }
}
