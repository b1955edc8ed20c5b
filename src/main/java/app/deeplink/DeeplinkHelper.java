/*
 * Resolves a deeplink for a DeeplinkRequest and reports at most one outcome per call to a
 * DeeplinkCallback. Every type other than 3 answers onSuccess(null) at once. Type 3 asks the
 * Huawei install-referrer DeeplinkClient and races its answer against a timer posted on
 * ThreadUtils2's handler. A shared ValueHolder flag decides which of the listener, the timer and
 * the request failure reports: the first one to set it wins, and the others return silently.
 */
package app.deeplink;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hms.ads.installreferrer.api.DeeplinkClient;
import com.huawei.hms.ads.installreferrer.api.OnDeeplinkAcquiredListener;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ThreadUtils2;

import util.AppLogger;
import util.ValueHolder;
import report.ReportResultCode;

public class DeeplinkHelper {
    /**
     * Null arguments end the call with no callback at all. Types 1, 2 and 4, and any value other
     * than 3, all end in onSuccess(null).
     */
    public static void requestDeeplink(final DeeplinkRequest request, final DeeplinkCallback callback) {
        if (callback == null || request == null) {
            return;
        }
        if (request.getType() == 1) {
            request.getResult();
            callback.onSuccess(null);
        } else if (request.getType() == 2) {
            request.getFailure();
            callback.onSuccess(null);
        } else if (request.getType() == 3) {
            // Huawei install referrer deeplink, only when the SDK class is present
            if (CollectionUtils.isClassAvailable("com.huawei.hms.ads.installreferrer.api.DeeplinkClient")) {
                final ValueHolder<Boolean> finished = new ValueHolder<Boolean>(false);
                final Runnable timeoutCallback = new Runnable() {
                    @Override
                    public void run() {
                        onTimeout(finished, callback);
                    }
                };
                // The timer is armed before client.request(), so the delay (5000 ms by default)
                // also covers a request that blocks or never answers. For example, an answer
                // arriving after 6000 ms finds finished already true and is dropped, and the
                // caller has already had onError from onTimeout.
                ThreadUtils2.getHandler().postDelayed(timeoutCallback, request.getDelayMillis());
                final DeeplinkClient client = new DeeplinkClient(AppContext.getContext(), new OnDeeplinkAcquiredListener() {
                    @Override
                    public void onDeeplinkAcquired(String data) {
                        if (!finished.get()) {
                            // Cancels the pending timer so it cannot report a second outcome after
                            // this one.
                            ThreadUtils2.getHandler().removeCallbacks(timeoutCallback);
                            finished.set(true);
                            // A null or empty answer still counts as a success, just with no info.
                            if (TextUtils.isEmpty(data)) {
                                AppLogger.info("DpUtils", "鸿蒙深度链接，但无内容");
                                callback.onSuccess(null);
                            } else {
                                AppLogger.info("DpUtils", "成功获取到鸿蒙深度链接内容：" + data);
                                DeeplinkData deeplinkData;
                                try {
                                    // A parse failure reports DEEPLINK_ERROR instead, and since
                                    // finished is already true, the timer stays quiet.
                                    deeplinkData = new Gson().fromJson(data, DeeplinkData.class);
                                } catch (JsonSyntaxException e) {
                                    callback.onError(ReportResultCode.DEEPLINK_ERROR);
                                    return;
                                }
                                callback.onSuccess(deeplinkData);
                            }
                        }
                    }
                });
                // Any Throwable from the request becomes DEEPLINK_ERROR, unless the listener or
                // the timer has already reported.
                try {
                    AppLogger.info("DpUtils", "");
                    client.request();
                } catch (Throwable e) {
                    AppLogger.error("DpUtils", "", e);
                    if (!finished.get()) {
                        ThreadUtils2.getHandler().removeCallbacks(timeoutCallback);
                        finished.set(true);
                        callback.onError(ReportResultCode.DEEPLINK_ERROR);
                    }
                }
            } else {
                AppLogger.warn("DpUtils", "");
                // Without the SDK class, a type 3 request fails at once and no timer is posted.
                callback.onError(ReportResultCode.DEEPLINK_ERROR);
            }
        } else if (request.getType() == 4) {
            callback.onSuccess(null);
        } else {
            callback.onSuccess(null);
        }
    }

    private static void onTimeout(ValueHolder<Boolean> finished, DeeplinkCallback callback) {
        if (!finished.get()) {
            finished.set(true);
            AppLogger.info("DpUtils", "");
            callback.onError(ReportResultCode.DEEPLINK_ERROR);
        }
    }
}
