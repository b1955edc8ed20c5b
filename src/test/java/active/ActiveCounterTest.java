/*
 * Checks that a custom activation is sent to the server once, after the configured number of
 * detail pages, and not again on later pages or on an explicit uploadCustomActive call. The test
 * stores a new-user version code, loads the app config, opens detail pages through
 * DetailActiveHelper and counts the activation requests that the shared StandInServer has
 * recorded.
 */
package active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.smart.app.jijia.xin.todayBigLook.AppConfigCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.startup.PrefsHelper;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ActiveCounterTest {

    /**
     * Waits for up to 250 rounds, which is about five seconds of sleep.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 250);
    }

    /**
     * Each round runs pending main-looper tasks and sleeps 20 ms, and the loop stops as soon as
     * the condition holds. A timeout returns quietly, so the asserts that follow report the
     * failure.
     */
    private static void waitFor(BooleanSupplier condition, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Counts recorded requests to the transform-data path whose JSON body has scene 1.
     */
    private static long activationUploads(StandInServer server) {
        return server.received().stream()
                .filter(r -> r.path.equals("/api/nav/transform/data"))
                .filter(r -> JsonParser.parseString(r.body).getAsJsonObject().get("scene").getAsInt() == 1)
                .count();
    }

    @Test
    public void customActivationIsUploadedOnceWhenTheConfiguredDetailPagesAreSeen() throws Exception {
        StandInServer server = StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        // the user agreed to the privacy policy on this version (a new user)
        PrefsHelper.putLong("new_user_version_code", 10508001L);
        // A one-element array lets the anonymous callback set a flag that the test then polls.
        boolean[] loaded = {false};
        AppConfigCache.getInstance().loadConfig(app, false, new AppConfigCache.ConfigCallback() {
            @Override
            public void onConfigLoaded(com.smart.app.jijia.xin.todayBigLook.network.resp.CfgGetResponse cfg, int code) {
                loaded[0] = true;
            }
        });
        waitFor(() -> loaded[0]);
        Activity detail = Robolectric.buildActivity(Activity.class).create().get();
        // Taken after the config has loaded, so only uploads caused by the detail pages below are
        // counted.
        long before = activationUploads(server);

        // the config asks for 3 detail pages
        new DetailActiveHelper().onActivityCreate(detail);
        new DetailActiveHelper().onActivityCreate(detail);
        // Two pages are fewer than the configured three, so nothing is marked as uploaded yet.
        assertFalse(ActiveCounter.getInstance().isCustomActiveUploaded());
        new DetailActiveHelper().onActivityCreate(detail);
        // Waits until the request caused by the third page has been recorded, so the later steps
        // do not race it.
        waitFor(() -> activationUploads(server) > before);
        new DetailActiveHelper().onActivityCreate(detail);
        ActiveCounter.getInstance().uploadCustomActive();
        // a second upload would have been sent by now
        waitFor(() -> false, 25);

        assertTrue(ActiveCounter.getInstance().isCustomActiveUploaded());
        // Exactly one new upload, despite the fourth page and the explicit call.
        assertEquals(before + 1, activationUploads(server));
        assertFalse(ActiveCounter.getInstance().canUploadNextDayActive());
    }
}
