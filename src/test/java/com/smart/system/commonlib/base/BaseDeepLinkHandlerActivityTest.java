/*
 * Routes view intents through a subclass of BaseDeepLinkHandlerActivity, registered in the shadow
 * package manager with scheme and legacy-host metadata, then reads what it started. Static fields
 * on Handler set the running main activity and the privacy-consent answer; setUp clears both so
 * each test starts with neither. With no main activity, the handler starts a launch intent
 * carrying the rewritten link. With a main activity set, the link opens on it only after consent,
 * and before that it is kept in EventReporter.
 */
package com.smart.system.commonlib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import com.smart.system.commonlib.EventReporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseDeepLinkHandlerActivityTest {

    /** The app's handler as the manifest declares it: scheme "tbl", legacy host "tblapp". */
    public static class Handler extends BaseDeepLinkHandlerActivity {
        /**
         * Static because Robolectric creates the Handler instance itself; tests set these before
         * routing.
         */
        static Activity main;
        static boolean agreed;

        @Override
        protected boolean isPrivacyAgreed() {
            return agreed;
        }

        @Override
        protected Activity getMainActivity() {
            return main;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Handler.main = null;
        Handler.agreed = false;
        // The metadata sits on the Handler's own ActivityInfo, so the package manager returns it
        // when the handler looks itself up.
        ActivityInfo info = new ActivityInfo();
        info.name = Handler.class.getName();
        info.packageName = app.getPackageName();
        info.metaData = new Bundle();
        info.metaData.putString("scheme", "tbl");
        info.metaData.putString("smart_app_host_legacy", "tblapp");
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
    }

    /**
     * Runs the handler through setup with an explicit ACTION_VIEW intent; tests then read its
     * started intents from its shadow.
     */
    private Activity route(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(app, Handler.class);
        return Robolectric.buildActivity(Handler.class, intent).setup().get();
    }

    @Test
    public void internalLinkStartsTheLauncherWithTheTransferredLink() {
        Activity handler = route("tbl://internal/customdetail?id=7&minorsAlert=1");

        Intent launch = shadowOf(handler).getNextStartedActivity();
        assertEquals("tblinternal://customdetail?id=7&minorsAlert=1", launch.getStringExtra("transfer_deeplink"));
        assertEquals("deeplinkHandler", launch.getStringExtra("from"));
        assertFalse(launch.getBooleanExtra("showSplashAd", true));
        assertTrue(launch.getBooleanExtra("minorsAlert", false));
        assertTrue(handler.isFinishing());
    }

    @Test
    public void legacyLinksAreRewritten() {
        Activity handler = route("smartapp://tblapp/home?deeplink=" + Uri.encode("tbl://dl/weixin/open"));
        assertEquals("weixin://open", shadowOf(handler).getNextStartedActivity().getStringExtra("transfer_deeplink"));

        handler = route("tbl://home?tab=2");
        Intent home = shadowOf(handler).getNextStartedActivity();
        assertEquals("tblinternal://home?tab=2", home.getDataString());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void runningMainActivityOpensTheLinkOnlyAfterPrivacyConsent() {
        Handler.main = Robolectric.buildActivity(Activity.class).setup().get();
        route("tbl://internal/detail?u=1");
        // Before consent, the running main activity gets no intent, and the rewritten link waits
        // in EventReporter under "transfer_deeplink".
        assertNull(shadowOf(Handler.main).getNextStartedActivity());
        assertEquals("tblinternal://detail?u=1", EventReporter.getInstance().get("transfer_deeplink", true));

        Handler.agreed = true;
        route("tbl://internal/detail?u=2");
        assertEquals("tblinternal://detail?u=2", shadowOf(Handler.main).getNextStartedActivity().getDataString());
    }
}
