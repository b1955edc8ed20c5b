/*
 * Checks how DeeplinkHelper handles a type-3 request whose install deeplink comes from a system
 * property. A JSON payload yields one link and no error; a bare link string yields one error and
 * no link. Each test advances the main looper six seconds, so any timeout pending within that span
 * would have run.
 */
package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.smart.system.commonlib.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import report.ErrorInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeeplinkHelperTest {

    @After
    public void tearDown() {
        // System properties outlive a single test, so clearing this one keeps one test's payload
        // from reaching the next.
        System.clearProperty("huawei.install.deeplink");
    }

    @Test
    public void delayedInstallDeeplinkIsHandedOnOnceAndTheTimeoutStaysQuiet() {
        AppContext.init(RuntimeEnvironment.getApplication(), "huawei");
        System.setProperty("huawei.install.deeplink", "{\"deeplink\":\"todaybiglook://home?tab=2\",\"downloadTime\":\"1\"}");
        List<String> links = new ArrayList<>();
        List<ErrorInfo> errors = new ArrayList<>();

        DeeplinkHelper.requestDeeplink(new DeeplinkRequest().setType(3), new DeeplinkCallback() {
            @Override
            public boolean onSuccess(DeeplinkInfo info) {
                links.add(info.getDeeplink());
                return true;
            }

            @Override
            public void onError(ErrorInfo error) {
                errors.add(error);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        // Exactly one entry: the link arrived once and was not delivered again when the delay ran
        // out.
        assertEquals(List.of("todaybiglook://home?tab=2"), links);
        assertTrue(errors.isEmpty());
    }

    @Test
    public void aDelayedInstallPayloadThatIsNotTheLinksJsonIsReportedAsAnError() {
        AppContext.init(RuntimeEnvironment.getApplication(), "huawei");
        // A plain link, not the JSON object with deeplink and downloadTime fields that the first
        // test uses.
        System.setProperty("huawei.install.deeplink", "todaybiglook://home?tab=2");
        List<DeeplinkInfo> links = new ArrayList<>();
        List<ErrorInfo> errors = new ArrayList<>();

        DeeplinkHelper.requestDeeplink(new DeeplinkRequest().setType(3), new DeeplinkCallback() {
            @Override
            public boolean onSuccess(DeeplinkInfo info) {
                links.add(info);
                return true;
            }

            @Override
            public void onError(ErrorInfo error) {
                errors.add(error);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertTrue(links.isEmpty());
        // The payload that cannot be read as the JSON object produces a single error and no
        // success.
        assertEquals(1, errors.size());
    }
}
