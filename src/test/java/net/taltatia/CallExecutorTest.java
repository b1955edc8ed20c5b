/*
 * Tests CallExecutor's synchronous and enqueued paths against an address where nothing listens, so
 * every call fails at connect time. setUp obtains a free port, closes it, and builds a Retrofit
 * client with no interceptors pointing there. The tests then check that execute gives a failed
 * Result and that enqueue reports the failure through onError on the main thread.
 */
package net.taltatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.network.JsonResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.Result;
import report.ErrorInfo;
import report.ReportResultCode;
import retrofit2.Call;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallExecutorTest {

    /**
     * This is a minimal Retrofit interface with one GET on the path "config", resolved against the
     * loopback base URL.
     */
    interface Api {
        @GET("config")
        Call<JsonResult<JsonObject>> config();
    }

    private Api api;

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication(), "test");
        int port;
        // Port 0 makes the OS pick a free port. Closing the socket at once leaves that port
        // unbound, so connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // nothing listens there any more
        api = RetrofitClient.createRetrofit("http://127.0.0.1:" + port + "/",
                RetrofitClient.createOkHttpClient(Collections.emptyList())).create(Api.class);
    }

    @Test
    public void unreachableServerGivesAnErrorAndNoData() {
        Result<JsonResult<JsonObject>> result = CallExecutor.execute(api.config());

        assertNull(result.getData());
        // The check uses identity, so any error code object other than SUCCESS passes.
        assertNotSame(ReportResultCode.SUCCESS, result.getError());
    }

    @Test
    public void failureOfAnEnqueuedCallReachesTheCallbackOnTheMainThread() throws Exception {
        // This list records the thread each onError call ran on.
        List<Thread> threads = new ArrayList<>();
        CallExecutor.enqueue(api.config(), new ResultCallback<JsonResult<JsonObject>>() {
            @Override
            public void onError(ErrorInfo error) {
                threads.add(Thread.currentThread());
            }

            @Override
            public void onSuccess(JsonResult<JsonObject> data) {
            }
        });
        // The loop waits at most 250 rounds of 20 ms, about 5 s, idling the main looper each round
        // so the posted callback can run.
        for (int i = 0; i < 250 && threads.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Equality with a one-element list proves onError ran exactly once so far and ran on the
        // main looper's thread.
        assertEquals(List.of(Looper.getMainLooper().getThread()), threads);
    }
}
