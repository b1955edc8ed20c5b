/*
 * Builds ball lists from JSON with Gson and checks how they show in a BallsViewContainer. The
 * first test goes through FloatBallsUiHelper attached to a bare activity: a single ball, "a",
 * shows, its click starts its deeplink, and a long click reveals the other balls whose periods are
 * still open. The second checks the stacking margin of a ball that follows a hidden one, and the
 * third sends a down, a move past the touch slop and an up, expecting the ball neither pressed nor
 * unfolding the rest. shownBalls counts the container's visible BaseBallView children.
 */
package com.smart.app.jijia.xin.todayBigLook.ui.ballwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The config's balls on the home screen: the target ball shows, a click opens its link, a long click unfolds the others. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallsTest {

    @Test
    public void configBallsShowOpenAndUnfold() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // Ball "a" has a period from 2000 with an all-day range, "b" has no periods, and "c"'s
        // period ended in 2001, so at the current date only "c" is out of period.
        List<BallBean> balls = new Gson().fromJson("[{\"id\":\"a\",\"name\":\"热点\",\"type\":1,\"deeplink\":\"todaybiglook://internal/home\","
                + "\"periods\":[{\"dateRangeStart\":\"2000-01-01\",\"timeRange\":[\"00:00-23:59\"]}]},"
                + "{\"id\":\"b\",\"name\":\"视频\",\"type\":1,\"deeplink\":\"todaybiglook://home\"},"
                + "{\"id\":\"c\",\"name\":\"过期\",\"type\":1,\"deeplink\":\"todaybiglook://x\","
                + "\"periods\":[{\"dateRangeEnd\":\"2001-01-01\",\"timeRange\":[\"00:00-23:59\"]}]}]",
                new TypeToken<List<BallBean>>() {}.getType());

        FloatBallsUiHelper helper = FloatBallsUiHelper.getInstance();
        helper.attachToActivity(activity, root);
        helper.setBalls(balls);
        helper.onActivityResume(activity);

        // The container is read as root's last child, so the helper is expected to add it above
        // anything already in root.
        BallsViewContainer container = (BallsViewContainer) root.getChildAt(root.getChildCount() - 1);
        List<BaseBallView> shown = shownBalls(container);
        assertEquals(1, shown.size());
        assertEquals("a", shown.get(0).getBallBean().getId());

        shown.get(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        // The started intent's data must be "a"'s deeplink exactly as written in the JSON.
        assertEquals("todaybiglook://internal/home", opened.getDataString());

        shown.get(0).performLongClick();
        List<BaseBallView> unfolded = shownBalls(container);
        // Worked example: three balls, of which "c" is past its end date, leave two visible: "a"
        // and "b".
        assertEquals(2, unfolded.size()); // the ball whose period is over stays hidden
        // getReportExtra is expected to be true once the balls have been unfolded.
        assertTrue(container.getReportExtra());
    }

    @Test
    public void unfoldedBallsStackWithoutAGapForAHiddenOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<BallBean> balls = new Gson().fromJson("[{\"id\":\"a\",\"type\":1},{\"id\":\"c\",\"type\":1,"
                + "\"periods\":[{\"dateRangeEnd\":\"2001-01-01\",\"timeRange\":[\"00:00-23:59\"]}]},{\"id\":\"b\",\"type\":1}]",
                new TypeToken<List<BallBean>>() {}.getType());
        BallsViewContainer container = new BallsViewContainer(activity);
        container.setBalls(balls, balls.get(0));
        // Child 0 is the target "a"; the children are read in list order, so child 2 is "b" and
        // child 1 the expired "c".
        container.getChildAt(0).performLongClick();

        float density = activity.getResources().getDisplayMetrics().density;
        View b = container.getChildAt(2);
        assertEquals(View.VISIBLE, b.getVisibility());
        // Worked example: at density 2.0, 120 dp is 240 px and 72 dp is 144 px, so b's bottom
        // margin must be 384, one 72 dp step above 120 dp even though the hidden "c" lies between
        // them; each dp value is truncated to int separately, as the code under test is expected
        // to do.
        assertEquals((int) (120 * density) + (int) (72 * density), ((FrameLayout.LayoutParams) b.getLayoutParams()).bottomMargin);
    }

    @Test
    public void aQuickDragOfTheBallNeitherStaysPressedNorUnfoldsTheOthers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<BallBean> balls = new Gson().fromJson("[{\"id\":\"a\",\"type\":1},{\"id\":\"b\",\"type\":1}]",
                new TypeToken<List<BallBean>>() {}.getType());
        BallsViewContainer container = new BallsViewContainer(activity);
        // Setting the container as content gets it laid out; without that getWidth and getHeight
        // would be 0. The idle below runs the layout pass.
        activity.setContentView(container);
        container.setBalls(balls, balls.get(0));
        ShadowLooper.idleMainLooper();
        BaseBallView ball = shownBalls(container).get(0);

        float x = ball.getWidth() / 2f, y = ball.getHeight() / 2f;
        int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
        long now = SystemClock.uptimeMillis();
        ball.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving slop + 2 px from the down point goes past the touch slop, so the gesture counts
        // as a drag, not a tap.
        ball.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y + slop + 2, 0));
        ball.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y + slop + 2, 0));
        // Two seconds of looper time run any delayed long-press callback; the assertions then
        // check that none pressed the ball or unfolded the others.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertFalse(ball.isPressed());
        assertEquals(1, shownBalls(container).size());
    }

    private static List<BaseBallView> shownBalls(ViewGroup container) {
        List<BaseBallView> out = new java.util.ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // Hidden balls are skipped, so the count reflects only what is on screen.
            if (child instanceof BaseBallView && child.getVisibility() == View.VISIBLE) {
                out.add((BaseBallView) child);
            }
        }
        return out;
    }
}
