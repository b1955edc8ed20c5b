/*
 * Opens BrowserActivity the way callers do, through BrowserActivity.start or the about page's
 * privacy button, by taking the intent the shadow recorded and building the activity from it.
 * Tests then read the action bar title and the URL last loaded into the AdWebView, or feed a page
 * title in through the web view's chrome client.
 */
package com.smart.system.commonlib.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.smart.app.jijia.xin.todayBigLook.activity.AboutActivity;
import com.smart.system.commonlib.R;
import com.smart.system.webview.view.AdWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserActivityTest {

    /**
     * start is called with the application context, so the intent is read from the application's
     * shadow; assertNotNull fails early if nothing was started.
     */
    private BrowserActivity open(BrowserActivityParams params) {
        Application app = RuntimeEnvironment.getApplication();
        BrowserActivity.start(app, params);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, started);
        return controller.setup().get();
    }

    @Test
    public void aboutPageOpensThePrivacyPolicyUnderItsTitle() {
        // The privacy button must start the browser; the test expects a fixed title and a URL that
        // carries the app's package name as the pkg query parameter.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(com.smart.app.jijia.xin.todayBigLook.R.id.btnPrivacyPolicy).performClick();
        Intent started = shadowOf(about).getNextStartedActivity();
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, started).setup().get();

        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.actionBarTitle)).getText().toString());
        AdWebView webView = activity.findViewById(R.id.webview);
        assertEquals("https://docs.example/static/privacy/privacy.html?pkg=com.smart.app.jijia.xin.todayBigLook",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void withoutTitleShowsThePageTitle() {
        // Params with a URL and no title, so the bar has to take its text from the page.
        BrowserActivity activity = open(BrowserActivityParams.newInstance().setUrl("https://docs.example/x"));
        AdWebView webView = activity.findViewById(R.id.webview);

        // Calls onReceivedTitle the way WebView does when a page reports its title; the bar must
        // then show it.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Feedback");

        assertEquals("Feedback", ((TextView) activity.findViewById(R.id.actionBarTitle)).getText().toString());
    }
}
