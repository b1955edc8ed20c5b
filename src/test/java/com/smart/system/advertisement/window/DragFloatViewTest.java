/*
 * Builds a DragFloatView on the application context and checks that its inflated layout holds an
 * ImageView with id float_view. A press and release at the same point, with no move between them,
 * must hand that ImageView to the close listener.
 */
package com.smart.system.advertisement.window;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import com.smart.system.advertisement.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DragFloatViewTest {

    @Test
    public void tapOnInflatedFloatViewReportsClose() {
        DragFloatView view = new DragFloatView(RuntimeEnvironment.getApplication());
        View button = view.findViewById(R.id.float_view);
        assertTrue(button instanceof ImageView);

        List<View> closed = new ArrayList<>();
        // closed::add records each view the listener receives.
        view.setOnCloseListener(closed::add);
        long now = SystemClock.uptimeMillis();
        // Both events share one timestamp and the point (10, 10), so no movement happens between
        // down and up.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));

        assertSame(button, closed.get(0));
    }
}
