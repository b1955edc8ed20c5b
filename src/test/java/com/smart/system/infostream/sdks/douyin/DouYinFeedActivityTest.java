/*
 * Builds DouYinFeedActivity through its setup lifecycle and checks that its feed container holds
 * exactly one child whose height is MATCH_PARENT. It then presses back, expects the activity to be
 * finishing, and uses the kept controller to pause, stop and destroy it.
 */
package com.smart.system.infostream.sdks.douyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The Douyin short-video screen holds the SDK's feed and hands it the back key first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DouYinFeedActivityTest {

    @Test
    public void showsTheSdkFeedAndLeavesOnBack() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test");
        ActivityController<DouYinFeedActivity> controller = Robolectric.buildActivity(DouYinFeedActivity.class).setup();
        DouYinFeedActivity activity = controller.get();
        ViewGroup container = activity.findViewById(R.id.feedWidgetContainer);
        // Exactly one child is expected, sized to fill the container's height.
        assertEquals(1, container.getChildCount());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getChildAt(0).getLayoutParams().height);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Tearing down through the controller runs the remaining lifecycle callbacks after the
        // back press.
        controller.pause().stop().destroy();
    }
}
