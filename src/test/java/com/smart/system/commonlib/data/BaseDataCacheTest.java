/*
 * Tests BaseDataCache through a subclass whose remote fetch, default JSON and saved cache are
 * plain fields, so each step runs synchronously on the test thread. The test goes from the default
 * value to a server answer, then to a failed fetch and a second load with the flag true. Listener
 * and callback calls are logged in one list to check both what arrives and in which order.
 */
package com.smart.system.commonlib.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smart.system.commonlib.network.JsonResult;

import net.taltatia.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import report.ReportResultCode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseDataCacheTest {

    /** A config the way the app's config cache declares it: type, request and its own cache. */
    static class Cache extends BaseDataCache<Map<String, Object>> {
        String serverJson;
        String cached;

        @Override
        protected Type getResponseType() {
            // Gson reads JSON numbers in a raw Map as Double, which is why the test expects 0.0
            // and "2.0".
            return Map.class;
        }

        /**
         * Answers synchronously: with serverJson null it reports TIMEOUT, otherwise a JsonResult
         * with code 0 and the parsed object.
         */
        @Override
        protected void fetchRemote(Context context, ResultCallback<JsonResult<JsonObject>> callback) {
            if (serverJson == null) {
                callback.onError(ReportResultCode.TIMEOUT);
                return;
            }
            JsonResult<JsonObject> result = new JsonResult<>();
            result.code = 0;
            result.data = JsonParser.parseString(serverJson).getAsJsonObject();
            callback.onSuccess(result);
        }

        @Override
        protected String getDefaultJson() {
            return "{\"balls\":0}";
        }

        @Override
        protected String loadCachedJson(Context context) {
            return cached;
        }

        @Override
        protected void saveCachedJson(Context context, String json) {
            cached = json;
        }
    }

    @Test
    public void loadsFromTheServerKeepsTheLastValueOnFailureAndAnswersFromCache() {
        Context context = RuntimeEnvironment.getApplication();
        Cache cache = new Cache();
        List<String> events = new ArrayList<>();
        // Listener registered with false; in the expected log it fires once, on the change to 2.
        cache.addListener(false, data -> events.add("changed " + data.get("balls")));
        BaseDataCache.DataCallback<Map<String, Object>> callback = new BaseDataCache.DataCallback<Map<String, Object>>() {
            @Override
            public void onConfigLoaded(Map<String, Object> data, int code) {
                events.add(code + " " + data.get("balls"));
            }
        };

        // Before any load the data comes from getDefaultJson, so balls is 0.0.
        assertEquals(0.0, cache.getData().get("balls"));
        cache.serverJson = "{\"balls\":2}";
        cache.loadConfig(context, false, callback);
        // The successful fetch writes the server JSON to the cache unchanged.
        assertEquals("{\"balls\":2}", cache.cached);

        cache.serverJson = null;
        cache.loadConfig(context, false, callback);
        cache.loadConfig(context, true, callback);

        // Worked trace: the success fires the listener ("changed 2.0") and then the callback with
        // code 0; the failed fetch reports -1 and still holds 2.0; the load with true reports 1,
        // again 2.0. The listener is not called again.
        assertEquals("[changed 2.0, 0 2.0, -1 2.0, 1 2.0]", events.toString());
    }
}
