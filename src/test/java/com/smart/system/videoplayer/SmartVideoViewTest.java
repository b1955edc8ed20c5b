/*
 * Checks how SmartVideoView routes taps on its start button and cover through an
 * OnSmartVideoEventListener, and how a paused card resumes. The listener is a dynamic proxy. For
 * onClickStart it records the id of the tapped view and answers with a fixed flag; every other
 * method gets false or null. The media URL is registered with the shadow MediaPlayer first, and
 * the main looper is idled after each action so state changes settle.
 */
package com.smart.system.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;

import com.smart.system.infostream.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartVideoViewTest {

    private static final String URL = "http://127.0.0.1/card.mp4";

    /** The listener sees each tap on start/cover first; true keeps the player from starting. */
    private static OnSmartVideoEventListener listener(List<Integer> taps, boolean handles) {
        // A Proxy lets the test answer onClickStart alone without writing out the interface's
        // other methods.
        return (OnSmartVideoEventListener) Proxy.newProxyInstance(OnSmartVideoEventListener.class.getClassLoader(),
                new Class<?>[]{OnSmartVideoEventListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onClickStart")) {
                        taps.add(((View) args[1]).getId());
                        assertFalse((Boolean) args[2]);
                        return handles;
                    }
                    // Boolean methods get false rather than null, since a null result cannot be
                    // unboxed to a primitive boolean.
                    return method.getReturnType() == boolean.class ? false : null;
                });
    }

    @Test
    public void startTapGoesToTheListenerFirst() {
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(URL),
                new ShadowMediaPlayer.MediaInfo(10_000, 0));
        SmartVideoView view = new SmartVideoView(RuntimeEnvironment.getApplication());
        view.setUp(new SmartDataSource(URL, "card", false, 10_000));
        List<Integer> taps = new ArrayList<>();

        // With handles true, the start tap and the cover tap are both reported and consumed. After
        // the looper runs, the view must still be in STATE_NORMAL.
        view.setOnSmartVideoEventListener(listener(taps, true));
        view.performClickStart();
        view.getThumbImageView().performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SmartAbsVideoView.STATE_NORMAL, view.getState());

        // A listener answering false lets the tap through, so the player reaches STATE_PLAYING.
        // The tap list then holds start, thumb and start, in that order, across both listeners.
        view.setOnSmartVideoEventListener(listener(taps, false));
        view.performClickStart();
        ShadowLooper.idleMainLooper();
        assertEquals(SmartAbsVideoView.STATE_PLAYING, view.getState());
        assertEquals(List.of(R.id.start, R.id.thumb, R.id.start), taps);
        view.reset();
    }

    @Test
    public void pausedCardShowsItsStartButtonAndATapResumes() {
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(URL),
                new ShadowMediaPlayer.MediaInfo(10_000, 0));
        SmartVideoView view = new SmartVideoView(RuntimeEnvironment.getApplication());
        view.setUp(new SmartDataSource(URL, "card", false, 10_000));
        view.startVideo();
        ShadowLooper.idleMainLooper();
        assertEquals(SmartAbsVideoView.STATE_PLAYING, view.getState());

        // No listener is set in this test, so the pause and the resume tap are handled by the view
        // alone.
        view.pauseVideo();
        ShadowLooper.idleMainLooper();
        assertEquals(SmartAbsVideoView.STATE_PAUSE, view.getState());
        View start = view.findViewById(R.id.start);
        // The paused card must show its start button again, and a tap on that button must bring it
        // back to STATE_PLAYING.
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SmartAbsVideoView.STATE_PLAYING, view.getState());
        view.reset();
    }
}
