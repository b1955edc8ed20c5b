/*
 * Drives one MediaPlayer through a small state machine and draws its frames on a SurfaceView
 * child. Every state change goes through setPlayState, which updates the source's
 * PlayerBehaviorAnalysis, starts or stops a once-a-second progress task on the main looper and
 * notifies the listeners. A DataSource must be set before start and before any state change, since
 * setPlayState reads its statistics. startWhenPrepared carries a start request across the
 * asynchronous prepare. The surface callbacks attach and detach the display whatever the play
 * state.
 */
package com.smart.system.videoplayer.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A video player on Android's MediaPlayer, drawn on a SurfaceView. It plays one {@link DataSource}
 * at a time and tells its listeners each play-state change with the source it concerns.
 */
public class BaseVideoView extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, SurfaceHolder.Callback {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(DataSource dataSource, int oldState, int newState);
    }

    private final List<OnStateChangeListener> listeners = new ArrayList<>();
    private final Map<String, Object> extras = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected final SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private DataSource dataSource;
    private int currentPlayState = STATE_IDLE;
    private boolean startWhenPrepared;

    /**
     * Reports the position and duration to the statistics, then reposts itself every 1000 ms. It
     * stops rescheduling once the state leaves PLAYING or the player is gone.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && currentPlayState == STATE_PLAYING) {
                dataSource.getPlayerBehaviorAnalysis().onProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                handler.postDelayed(this, 1000);
            }
        }
    };

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        // Null and duplicate listeners are ignored, so each listener is notified once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnStateChangeListener(OnStateChangeListener listener) {
        listeners.remove(listener);
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public int getCurrentPlayState() {
        return currentPlayState;
    }

    public boolean isPlaying() {
        return currentPlayState == STATE_PLAYING;
    }

    public void putExtras(String key, Object value) {
        extras.put(key, value);
    }

    public Object removeExtras(String key) {
        return extras.remove(key);
    }

    /** Starts the data source from the beginning, or goes on after a pause. */
    public void start() {
        if (dataSource == null || dataSource.getUrl() == null) {
            return;
        }
        // An existing player that is paused, prepared or finished starts again in place; after
        // completion MediaPlayer restarts from the beginning.
        if (mediaPlayer != null && (currentPlayState == STATE_PAUSED || currentPlayState == STATE_PREPARED
                || currentPlayState == STATE_PLAYBACK_COMPLETED)) {
            mediaPlayer.start();
            setPlayState(STATE_PLAYING);
            return;
        }
        // Any other existing player (preparing, playing or failed) is left alone; after a failure
        // start does nothing until release clears the player.
        if (mediaPlayer != null) {
            return;
        }
        // Set before the player is created so that onPrepared starts playback, unless a pause
        // clears the flag first.
        startWhenPrepared = true;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        // The display is attached now only if the surface already exists; otherwise surfaceCreated
        // attaches it later.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            mediaPlayer.setDisplay(surfaceView.getHolder());
        }
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(dataSource.getUrl()), dataSource.getHeaders());
            setPlayState(STATE_PREPARING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            setPlayState(STATE_ERROR);
        }
    }

    /** Pauses; {@code reason} is kept in the source's extras for the listeners. */
    public void pause(Map<String, ?> reason) {
        // Clearing the flag also cancels a pending start, so pausing during prepare leaves the
        // player PREPARED rather than playing.
        startWhenPrepared = false;
        // The reason is merged only into an existing extras map; a source without extras drops it.
        if (reason != null && dataSource != null && dataSource.getExtras() != null) {
            dataSource.getExtras().putAll(reason);
        }
        if (mediaPlayer != null && currentPlayState == STATE_PLAYING) {
            mediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (currentPlayState == STATE_PAUSED || currentPlayState == STATE_PREPARED) {
            start();
        } else if (currentPlayState == STATE_PREPARING) {
            startWhenPrepared = true;
        }
    }

    /** Stops and frees the player; the state goes back to idle. */
    public void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            // A last progress snapshot is taken while the position can still be read; it is
            // skipped in other states.
            if (currentPlayState == STATE_PLAYING || currentPlayState == STATE_PAUSED) {
                dataSource.getPlayerBehaviorAnalysis().onProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
            }
            mediaPlayer.release();
            mediaPlayer = null;
            // Reached only when a player existed, so releasing an idle view notifies no one.
            setPlayState(STATE_IDLE);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setPlayState(STATE_PREPARED);
        dataSource.getPlayerBehaviorAnalysis().onProgress(0, mp.getDuration());
        if (startWhenPrepared) {
            mp.start();
            setPlayState(STATE_PLAYING);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The position is reported as the full duration, so the statistics count the play as
        // complete.
        dataSource.getPlayerBehaviorAnalysis().onProgress(mp.getDuration(), mp.getDuration());
        setPlayState(STATE_PLAYBACK_COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setPlayState(STATE_ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    protected void setPlayState(int newState) {
        int oldState = currentPlayState;
        // A repeated state is dropped, so listeners and statistics see only real transitions.
        if (oldState == newState) {
            return;
        }
        currentPlayState = newState;
        PlayerBehaviorAnalysis analysis = dataSource.getPlayerBehaviorAnalysis();
        // Example: going from PLAYING to PAUSED calls onStopped, removes the progress task and
        // notifies each listener with (source, 3, 4).
        if (newState == STATE_PLAYING) {
            analysis.onPlaying();
            handler.post(progressTask);
        } else {
            analysis.onStopped();
            handler.removeCallbacks(progressTask);
        }
        // Iterates over a copy so a listener can add or remove listeners during the callback.
        for (OnStateChangeListener l : new ArrayList<>(listeners)) {
            l.onPlayStateChanged(dataSource, oldState, newState);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaching stops MediaPlayer from drawing on a destroyed surface; the play state is
        // untouched and surfaceCreated attaches the display again.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
