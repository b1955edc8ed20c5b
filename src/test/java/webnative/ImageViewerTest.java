/*
 * Builds an ImageViewer over a container with three image URLs and b.png tapped, then shows it.
 * The container is laid out at 1080×1920 so the pager's RecyclerView creates rows. The test checks
 * the item count and the starting position, then that dismiss removes the view and reports closing
 * only once.
 */
package webnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.Callback;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.ui.webNativeDetail.view.SmartInfoCustomWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageViewerTest {

    @Test
    public void showsTheArticlesImagesFromTheTappedOneAndClosesOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<String> images = Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png", "http://127.0.0.1/c.png");

        // b.png is second in the list, so the pager must open at position 1.
        ImageViewer viewer = new ImageViewer(activity, new SmartInfoCustomWebView(activity), container,
                "http://127.0.0.1/b.png", images, null, "test");
        List<String> closed = new ArrayList<>();
        viewer.show(new InfoStreamNewsBean(), new Callback<Void>() {
            @Override
            public void call(Void v) {
                closed.add("closed");
            }
        });

        // Idling lets any work that show posted run before layout.
        shadowOf(Looper.getMainLooper()).idle();
        // RecyclerView places items only after measure and layout; before that,
        // findFirstVisibleItemPosition gives NO_POSITION.
        container.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 1080, 1920);
        // The viewer's root is the container's first child, and the pager is that root's first
        // child; the casts fail if this layout changes.
        FrameLayout root = (FrameLayout) container.getChildAt(0);
        RecyclerView pager = (RecyclerView) root.getChildAt(0);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(1, ((androidx.recyclerview.widget.LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition());

        // The first dismiss returns true and removes the root. The second returns false, and the
        // close callback has still run only once.
        assertTrue(viewer.dismiss());
        assertEquals(0, container.getChildCount());
        assertFalse(viewer.dismiss());
        assertEquals(1, closed.size());
    }
}
