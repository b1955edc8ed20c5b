/*
 * Sends an asynchronous GET to a monitor URL on the shared OkHttp client and passes a true/false
 * outcome to a ResponseHandler. It also reports an ErrorInfo for the request's host and name to
 * InfoStreamAnalytics. An empty URL fails at once with no report, and a URL that cannot be parsed
 * is reported as INVALID_URL. Network exceptions, non-2xx codes and the handler's own verdict on a
 * 2xx response are each mapped to an ErrorInfo, and the response is always closed afterwards.
 */
package com.smart.system.infostream.macroreplace;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.taltatia.RetrofitClient;
import com.smart.system.commonlib.ResultCallback;
import infostream.analytics.InfoStreamAnalytics;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import report.ErrorInfo;
import monitor.MonitorResults;

public class MonitorUtils {

    /**
     * By default any 2xx response counts as SUCCESS; subclasses can override onResponse to inspect
     * the response and return another ErrorInfo. call(Boolean) does nothing by default.
     */
    public static class ResponseHandler extends ResultCallback<Boolean> {

        public ErrorInfo onResponse(Response response) {
            return MonitorResults.SUCCESS;
        }

        @Override
        public void call(Boolean result) {
        }
    }

    public static void enqueue(String url, String name, @Nullable Map<String, String> headers,
                               @NonNull ResponseHandler callback) {
        // An empty URL is reported to the callback as false and sends no monitor event.
        if (TextUtils.isEmpty(url)) {
            ResultCallback.call(callback, false);
            return;
        }

        HttpUrl uri = HttpUrl.parse(url);
        if (uri == null) {
            InfoStreamAnalytics.reportRequestApiMonitor(null, name, MonitorResults.INVALID_URL);
            ResultCallback.call(callback, false);
            return;
        }
        // The host is kept for the report labels on both async paths.
        String host = uri.host();
        final Request.Builder builder = new Request.Builder().url(uri);
        if (headers != null) {
            Set<Map.Entry<String, String>> entries = headers.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                String key = entry.getKey();
                // Entries with a null key are skipped; all other entries are added as request
                // headers.
                if (key != null) {
                    builder.addHeader(key, entry.getValue());
                }
            }
        }

        // The request is enqueued, so the callbacks below run on OkHttp's dispatcher threads, not
        // on the caller's thread.
        RetrofitClient.getInstance()
                .getClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                ErrorInfo errorInfo;
                // A timeout gets its own code. Other exceptions are classified by
                // MonitorResults.fromException, and NETWORK_ERROR covers a null exception.
                if (e instanceof SocketTimeoutException) {
                    errorInfo = MonitorResults.TIMEOUT;
                } else if (e != null) {
                    errorInfo = MonitorResults.fromException(e);
                } else {
                    errorInfo = MonitorResults.NETWORK_ERROR;
                }
                ResultCallback.call(callback, false);
                InfoStreamAnalytics.reportRequestApiMonitor(host, name, errorInfo);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        // The handler reads the response before the finally block closes it. The
                        // outcome is true only when it returns the SUCCESS constant itself,
                        // because the check compares identity.
                        ErrorInfo errorInfo = callback.onResponse(response);
                        InfoStreamAnalytics.reportRequestApiMonitor(host, name, errorInfo);
                        ResultCallback.call(callback, errorInfo == MonitorResults.SUCCESS);
                    } else {
                        ResultCallback.call(callback, false);
                        InfoStreamAnalytics.reportRequestApiMonitor(host, name, MonitorResults.fromHttpCode(response.code()));
                    }
                } finally {
                    // Closing in finally frees the connection even if the handler throws.
                    response.close();
                }
            }
        });
    }
}
