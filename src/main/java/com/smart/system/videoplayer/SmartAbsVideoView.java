/*
 * Wraps one BaseVideoView and translates its play-state callbacks into this class's own state
 * codes, whose numbers differ from the player's. A static field remembers the view that last
 * started: startVideo resets any other view, and reset clears the field again. reset releases the
 * player and reports the state, position and timings to the OnSmartVideoEventListener. Subclasses
 * react to play and stop through the onStatePlaying and onStateStopped hooks. setUp must come
 * before startVideo, which does nothing without a source.
 */
package com.smart.system.videoplayer;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.smart.system.videoplayer.videoplayer.player.BaseVideoView;
import com.smart.system.videoplayer.videoplayer.player.DataSource;

/**
 * A list card's player: one {@link SmartDataSource} on a {@link BaseVideoView}. Only one such player
 * plays at a time (the current one); starting another resets the previous.
 */
public class SmartAbsVideoView extends FrameLayout implements BaseVideoView.OnStateChangeListener {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_AUTO_COMPLETE = 6;
    public static final int STATE_ERROR = 7;

    /**
     * Shared by every instance and points at no more than one view; a reset of that view sets it
     * back to null.
     */
    private static SmartAbsVideoView currentVideoView;

    protected final BaseVideoView player;
    protected SmartDataSource smartDataSource;
    protected OnSmartVideoEventListener eventListener;
    protected boolean fullscreen;
    private int state = STATE_NORMAL;
    /**
     * elapsedRealtime of the last fresh start. A resume from pause leaves it unchanged, so the
     * visible times reported on reset and on completion include pauses.
     */
    private long visibleSince;

    public SmartAbsVideoView(Context context) {
        this(context, null);
    }

    public SmartAbsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new BaseVideoView(context);
        player.addOnStateChangeListener(this);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public static SmartAbsVideoView getCurrentSmartAbsVideoView() {
        return currentVideoView;
    }

    /** Stops the given player if it is the one playing. */
    public static void releaseVideo(SmartAbsVideoView videoView) {
        // Does nothing for null or for a view that is not the current one, so an idle card is
        // never reset here.
        if (videoView != null && videoView == currentVideoView) {
            videoView.reset();
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String stateToString(int state) {
        // Unknown codes are echoed back, e.g. 2 gives "unknown(2)".
        switch (state) {
            case STATE_NORMAL: return "normal";
            case STATE_PREPARING: return "preparing";
            case STATE_PLAYING: return "playing";
            case STATE_PAUSE: return "pause";
            case STATE_AUTO_COMPLETE: return "autoComplete";
            case STATE_ERROR: return "error";
            default: return "unknown(" + state + ")";
        }
    }

    public void setUp(SmartDataSource dataSource) {
        // Resetting the current view first stops the old source and reports its play before the
        // new source replaces it.
        if (this == currentVideoView) {
            reset();
        }
        this.smartDataSource = dataSource;
        // Back to NORMAL so the next startVideo loads the new source instead of resuming.
        state = STATE_NORMAL;
    }

    public SmartDataSource getSmartDataSource() {
        return smartDataSource;
    }

    public void setOnSmartVideoEventListener(OnSmartVideoEventListener listener) {
        this.eventListener = listener;
    }

    public int getState() {
        return state;
    }

    /** Plays the source set up, first stopping any other player. */
    public void startVideo() {
        if (smartDataSource == null) {
            return;
        }
        if (currentVideoView != null && currentVideoView != this) {
            currentVideoView.reset();
        }
        currentVideoView = this;
        // A paused view resumes its existing player without building a new DataSource, so that
        // source's statistics carry on.
        if (state == STATE_PAUSE) {
            player.resume();
            return;
        }
        visibleSince = SystemClock.elapsedRealtime();
        // The same URL is passed as both the play URL and the original URL. The SmartDataSource is
        // attached as the tag.
        player.setDataSource(DataSource.obtain().setUrl(smartDataSource.getUrl(), smartDataSource.getUrl())
                .setTag(smartDataSource));
        player.start();
    }

    public void pauseVideo() {
        player.pause(null);
    }

    /** Stops the play and tells the listener where it stood. */
    public void reset() {
        // State and position are read before release, because release drives the player to idle.
        // The data source stays on the player, so getRealPlayDuration and the maximum play
        // position can still be read afterwards.
        int oldState = state;
        DataSource ds = player.getDataSource();
        long position = ds == null ? 0 : ds.getPlayerBehaviorAnalysis().getCurrentPlayDuration();
        player.release();
        state = STATE_NORMAL;
        if (currentVideoView == this) {
            currentVideoView = null;
        }
        // The listener hears nothing if the view never left NORMAL, e.g. a reset right after
        // setUp.
        if (eventListener != null && ds != null && oldState != STATE_NORMAL) {
            eventListener.onVideoPlayerReset(this, oldState, fullscreen, position,
                    SystemClock.elapsedRealtime() - visibleSince, getRealPlayDuration(),
                    ds.getPlayerBehaviorAnalysis().getMaxPlayDuration());
        }
    }

    public long getRealPlayDuration() {
        DataSource ds = player.getDataSource();
        return ds == null ? 0 : ds.getPlayerBehaviorAnalysis().getRealPlayDuration();
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void onPlayStateChanged(DataSource dataSource, int oldState, int newState) {
        // Player codes map to this class's codes as PREPARING 1→1, PLAYING 3→3, PAUSED 4→5,
        // PLAYBACK_COMPLETED 5→6 and ERROR -1→7. IDLE and PREPARED fall to default and leave the
        // state as it was.
        switch (newState) {
            case BaseVideoView.STATE_PREPARING:
                state = STATE_PREPARING;
                break;
            case BaseVideoView.STATE_PLAYING:
                state = STATE_PLAYING;
                onStatePlaying();
                if (eventListener != null) {
                    eventListener.onVideoPlayerRealStart(this);
                }
                break;
            case BaseVideoView.STATE_PAUSED:
                state = STATE_PAUSE;
                onStateStopped();
                if (eventListener != null) {
                    eventListener.onVideoPlayerPaused(this);
                }
                break;
            case BaseVideoView.STATE_PLAYBACK_COMPLETED:
                state = STATE_AUTO_COMPLETE;
                onStateStopped();
                if (eventListener != null) {
                    eventListener.onVideoPlayerAutoComplete(this, fullscreen, SystemClock.elapsedRealtime() - visibleSince,
                            dataSource.getPlayerBehaviorAnalysis().getCurrentPlayDuration());
                }
                break;
            case BaseVideoView.STATE_ERROR:
                state = STATE_ERROR;
                onStateStopped();
                break;
            default:
                break;
        }
    }

    protected void onStatePlaying() {
    }

    protected void onStateStopped() {
    }
}
