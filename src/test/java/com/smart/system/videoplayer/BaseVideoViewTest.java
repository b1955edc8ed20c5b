/*
 * Drives BaseVideoView on Robolectric's shadow MediaPlayer, where a URL plays only once its media
 * info has been registered. One test follows a registered URL from start through pause to release
 * and records each play-state change as old>new. The other gives an unregistered URL and expects
 * the error state after the main looper runs.
 */
package com.smart.system.videoplayer;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.smart.system.videoplayer.videoplayer.player.BaseVideoView;
import com.smart.system.videoplayer.videoplayer.player.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseVideoViewTest {

    private static final String URL = "http://127.0.0.1/video.mp4";

    @Test
    public void playerStartsPausesAndStops() {
        // Registers a 10 000 ms clip with no preparation delay for URL, so the shadow player can
        // prepare it.
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(URL),
                new ShadowMediaPlayer.MediaInfo(10_000, 0));
        BaseVideoView view = new BaseVideoView(RuntimeEnvironment.getApplication());
        List<String> changes = new ArrayList<>();
        view.addOnStateChangeListener(new BaseVideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(DataSource dataSource, int oldState, int newState) {
                changes.add(oldState + ">" + newState);
            }
        });
        view.setDataSource(DataSource.obtain().setUrl(URL, URL));
        view.start();
        // Preparation and start complete through main-looper messages. Without idling, the state
        // would not yet be playing.
        ShadowLooper.idleMainLooper();
        assertEquals(BaseVideoView.STATE_PLAYING, view.getCurrentPlayState());

        view.pause(null);
        view.release();
        assertEquals(BaseVideoView.STATE_IDLE, view.getCurrentPlayState());
        // The states go 0 to 4 one step at a time, and release takes the player back to 0, the
        // idle state asserted just above.
        assertEquals("[0>1, 1>2, 2>3, 3>4, 4>0]", changes.toString());
    }

    @Test
    public void unknownUrlShowsTheErrorState() {
        BaseVideoView view = new BaseVideoView(RuntimeEnvironment.getApplication());
        // No media info is registered for this URL, and the test expects that to end in the error
        // state once the looper has run.
        view.setDataSource(DataSource.obtain().setUrl("http://127.0.0.1/missing.mp4", null));
        view.start();
        ShadowLooper.idleMainLooper();
        assertEquals(BaseVideoView.STATE_ERROR, view.getCurrentPlayState());
    }
}
