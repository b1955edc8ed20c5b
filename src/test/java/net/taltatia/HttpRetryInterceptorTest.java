/*
 * Tests HttpRetryInterceptor, combined with HttpHeaderInterceptor, against a route on the shared
 * server. The route answers code 1003 to the first request after the counter is reset and code 0
 * to every later one. setUp resets the counter before each test and registers the route only on
 * the first run. Each test then checks how many requests reached the server.
 */
package net.taltatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.smart.system.commonlib.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRetryInterceptorTest {

    private StandInServer server;
    /**
     * The counter is static because the route handler registered in the first setUp reads it in
     * every later test.
     */
    private static final AtomicInteger calls = new AtomicInteger();
    /**
     * This flag keeps the route from being registered again when later tests run setUp.
     */
    private static boolean registered;
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        AppContext.init(RuntimeEnvironment.getApplication(), "test");
        calls.set(0);
        if (!registered) {
            // a server that refuses the first signature it sees
            server.on("^/test/signed$", request -> calls.getAndIncrement() == 0 ? "{\"code\":1003}" : "{\"code\":0}");
            registered = true;
        }
        // The header interceptor is listed before the retry interceptor.
        client = RetrofitClient.createOkHttpClient(Arrays.asList(new HttpHeaderInterceptor(), new HttpRetryInterceptor()));
    }

    private String get(RequestTag tag) throws Exception {
        // The RequestTag is attached under RequestTag.class, so each interceptor can read this
        // request's settings from it.
        Request request = new Request.Builder().url(server.baseUrl() + "test/signed?t=1").tag(RequestTag.class, tag).build();
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void refusedSignatureIsSignedAgainAndRetriedOnce() throws Exception {
        assertTrue(get(RequestTag.create().setSignatureRetryCount(1)).contains("\"code\":0"));
        // Two calls happened: the refused first one, then a single retry that got code 0.
        assertEquals(2, calls.get());
    }

    @Test
    public void withoutRetriesTheRefusalIsHandedBack() throws Exception {
        assertTrue(get(RequestTag.create()).contains("\"code\":1003"));
        // With no retry count set, the 1003 answer is returned unchanged after a single call.
        assertEquals(1, calls.get());
    }

    @Test
    public void httpsRequestKeepsThePlainSchemeOfTheServerTheSettingPointsAt() throws Exception {
        get(RequestTag.create().setHttps(true));

        // The only check is that exactly one request reached the plain-HTTP test server, even with
        // the https flag set.
        assertEquals(1, calls.get());
    }
}
