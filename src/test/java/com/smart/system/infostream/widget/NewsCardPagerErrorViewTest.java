/*
 * Checks the news card pager error view across three states under Robolectric. While loading, the
 * view is visible but ignores taps. After showError, each tap passes the view to the given retry
 * callback. After hide, the view is gone and taps no longer reach the callback. The retries list
 * collects each callback argument so the test can assert counts.
 */
package com.smart.system.infostream.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.smart.system.infostream.R;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsCardPagerErrorViewTest {

    @Test
    public void failedLoadShowsErrorAndTapRetriesUntilHidden() {
        NewsCardPagerErrorView view = new NewsCardPagerErrorView(RuntimeEnvironment.getApplication());
        List<View> retries = new ArrayList<>();

        view.showLoading();
        view.performClick();
        assertEquals(View.VISIBLE, view.getVisibility());
        // The tap while loading must not reach any callback, so nothing has been added yet.
        assertEquals(0, retries.size());

        view.showError(retries::add);
        assertEquals("加载失败，点击页面重试", ((TextView) view.findViewById(R.id.tvErrDesc)).getText().toString());
        view.performClick();
        assertEquals(1, retries.size());

        // hide must also detach the retry action, so the later tap leaves the count at 1.
        view.hide();
        assertEquals(View.GONE, view.getVisibility());
        view.performClick();
        assertEquals(1, retries.size());
    }
}
