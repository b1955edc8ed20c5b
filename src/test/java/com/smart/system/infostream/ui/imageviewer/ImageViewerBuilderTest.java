/*
 * Builds an ImageViewerBuilder over three images and opens it at index 1 inside a plain container.
 * The loader records each requested URL and tags the photo view with it. After a fixed layout, the
 * test checks that the shown page holds the second image. It checks that a down and up touch at
 * one point reports the selection and then a tap of position 1 through ViewerCallback. It checks
 * that scrolling to index 2 binds the third image. The loaded list shows that only the pages laid
 * out were bound, in that order.
 */
package com.smart.system.infostream.ui.imageviewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.infostream.R;
import com.smart.system.infostream.ui.imageviewer.core.ViewerCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import imagemodel.ImageItem;

/** The viewer opens at the given image of an article, tells a tap, and pages sideways through the others. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageViewerBuilderTest {

    @Test
    public void opensAtTheChosenImageAndSwipesToTheNext() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<String> loaded = new ArrayList<>();
        List<String> events = new ArrayList<>();
        List<ImageItem> images = Arrays.asList(new ImageItem("http://img.example/a.jpg"),
                new ImageItem("http://img.example/b.jpg"), new ImageItem("http://img.example/c.jpg"));

        // Setting the URL as the content description lets the test tell which image a page holds
        // without loading any real picture.
        new ImageViewerBuilder(activity, (view, item, holder) -> {
            loaded.add(item.getUrl());
            view.setContentDescription(item.getUrl());
        }, () -> images, null).setDefaultPosition(1).setViewerCallback(new ViewerCallback() {
            @Override
            public void onPageSelected(int position) {
                events.add("shown " + position);
            }

            @Override
            public void onPageTapped(int position) {
                events.add("tapped " + position);
            }
        }).show(container);
        // The viewer's pager is expected to be the container's first child, and to be a
        // RecyclerView.
        RecyclerView pager = (RecyclerView) container.getChildAt(0);
        layout(pager);
        assertEquals(3, pager.getAdapter().getItemCount());
        // Child 0 after layout is expected to hold position 1 rather than 0, because the viewer
        // was opened at the default position.
        View shown = pager.getChildAt(0);
        assertEquals("http://img.example/b.jpg", shown.findViewById(R.id.photoView).getContentDescription());

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart and with no movement, form a tap rather
        // than a swipe.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 900, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 500, 900, 0));
        // The default page's selection is reported before the tap, and no other page is reported
        // as selected.
        assertEquals(Arrays.asList("shown 1", "tapped 1"), events);

        // scrollToPosition followed by another layout pass binds the next page, taking the place
        // of a sideways swipe.
        pager.scrollToPosition(2);
        layout(pager);
        assertEquals("http://img.example/c.jpg", pager.getChildAt(0).findViewById(R.id.photoView).getContentDescription());
        assertEquals(Arrays.asList("http://img.example/b.jpg", "http://img.example/c.jpg"), loaded);
    }

    /**
     * Measures and lays out at 1080 by 1920, then drains the main looper so that work posted by
     * the pager and its callbacks runs before any assertion.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
