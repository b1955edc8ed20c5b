/*
 * Singleton that decides whether the ad configuration has to be fetched and, when it does, fetches
 * it inside a SafeTaskRunner task. The response goes to AdConfigHelper.parseConfig, and after that
 * the JSON, the request time and the app version are stored in AdConfigPreference. Listeners
 * passed to request are queued while a fetch runs and are all released together when it ends. No
 * fetch happens until setNeedRequest(true) has been called.
 */
package com.smart.system.advertisement.config;

import android.content.Context;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;
import com.smart.system.advertisement.common.network.AdApiService;
import com.smart.system.advertisement.common.network.AdRequestParams;
import com.smart.system.advertisement.common.preference.AdConfigPreference;
import com.smart.system.advertisement.common.thread.NamedTask;
import com.smart.system.advertisement.common.thread.SafeTaskRunner;
import com.smart.system.advertisement.common.util.AppOperateUtils;
import com.smart.system.advertisement.common.util.NetworkUtils;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.data.AdDataManager;

import model.LoginInfoBean;
import model.Result;

import net.taltatia.CallExecutor;
import net.taltatia.RequestTag;

import report.ErrorInfo;
import report.ReportResultCode;

import java.util.ArrayList;

public final class RequestConfig {
    private static final String TAG = "RequestConfig";

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile RequestConfig instance;

    private ArrayList<RequestConfigListener> listeners = new ArrayList<>();

    /**
     * Initializing while a fetch is in flight; request uses it to let later calls join that fetch
     * instead of starting another one.
     */
    private RequestConfigState state = RequestConfigState.None;

    /**
     * Defaults to false, in which case request completes every listener at once without fetching.
     */
    private boolean needRequest;

    private RequestConfig() {
    }

    public void setNeedRequest(boolean needRequest) {
        this.needRequest = needRequest;
    }

    /**
     * Starts a check-and-fetch with no listener to notify.
     */
    public void init(Context context) {
        request(context, null);
    }

    public static RequestConfig getInstance() {
        if (instance == null) {
            synchronized (RequestConfig.class) {
                if (instance == null) {
                    instance = new RequestConfig();
                }
            }
        }
        return instance;
    }

    public void request(final Context context, RequestConfigListener listener) {

        AdDebugLog.logDebug(TAG, "needRequest-> " + needRequest);

        // When fetching is disabled, the listener is called with true right away; it is not queued
        // and the state is not changed.
        if (!needRequest) {

            if (listener != null) {
                listener.requestComplete(true);
            }

            return;
        }

        AdDebugLog.logDebugFormat(TAG, "request  mInitState:%s", state);

        // Queued before the Initializing check, so a caller arriving during a fetch is still
        // notified when that fetch ends.
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }

        if (RequestConfigState.Initializing == state) {
            return;
        }

        state = RequestConfigState.Initializing;

        if (isRequestNeeded(context)) {

            // Login info is requested first, and the fetch starts only from its callback; the
            // LoginInfoBean itself is not used.
            AdDataManager.getInstance().requestLoginInfo("getAdConfig", false, new Callback<LoginInfoBean>() {
                @Override
                public void call(LoginInfoBean loginInfo) {

                    SafeTaskRunner.getInstance().execute(new NamedTask("request_ad_config") {
                        @Override
                        protected void doWork() {

                            AdEventReporter.reportConfigRequest(context);

                            //请求广告配置列表
                            final Result<JsonObject> resultInfo = CallExecutor.execute(AdApiService.service.fetchSpotList(AdRequestParams.buildBaseQuery(null),
                                    RequestTag.create().setShouldAnalysisMalformedJsonException(true)));
                            JsonObject jsonobject = resultInfo.getData();
                            ErrorInfo errorInfo = resultInfo.getError();

                            // Only a SUCCESS result with a body gets parsed; any other result is
                            // reported with its own error info.
                            if (errorInfo == ReportResultCode.SUCCESS && jsonobject != null) {
                                String json = jsonobject.toString();

                                try {

                                    // The preferences are written only after parseConfig returns,
                                    // so a response that fails to parse doesn't update the stored
                                    // request time.
                                    AdConfigHelper.parseConfig(json);
                                    AdConfigPreference.getInstance(context.getApplicationContext()).updateRequestAdConfigTime();
                                    AdConfigPreference.getInstance(context.getApplicationContext()).setAdConfigData(json);
                                    AdConfigPreference.getInstance(context.getApplicationContext()).setLastAppVersion(AppOperateUtils.getVersionCode(context));

                                    AdEventReporter.reportConfigResponse(context.getApplicationContext(), "ok", errorInfo);

                                } catch (Exception e) {
                                    AdEventReporter.reportConfigResponse(context.getApplicationContext(), "", ReportResultCode.FAILURE);
                                }
                            } else {
                                AdEventReporter.reportConfigResponse(context.getApplicationContext(), "", errorInfo);
                            }

                            // Every outcome, failures included, ends in Finish and notifies the
                            // listeners with true, which lets the next request start a new round.
                            state = RequestConfigState.Finish;
                            notifyListeners(true);
                        }
                    });

                }
            });
        } else {
            // No fetch is needed, so the round finishes at once on the caller's thread.
            state = RequestConfigState.Finish;
            notifyListeners(true);
        }
    }

    /**
     * True only when the network is available and either requestInterval has elapsed or the
     * version code changed. Example: with the 900000 ms default and a last request 20 minutes ago,
     * 1200000 > 900000 passes.
     */
    private boolean isRequestNeeded(Context context) {

        boolean suitTime = (System.currentTimeMillis() - AdConfigPreference.getInstance(context.getApplicationContext()).getRequestAdConfigLastTime()) > AdConfigHelper.requestInterval;
        int oldAppVersionCode = AdConfigPreference.getInstance(context.getApplicationContext()).getLastAppVersion();
        int currentAppVersion = AppOperateUtils.getVersionCode(context);

        AdDebugLog.logDebug(TAG, "isAccess --> suitTime = " + suitTime + "currentAppVersion=" + currentAppVersion + "oldAppVersionCode=" + oldAppVersionCode);

        if (suitTime || (currentAppVersion != oldAppVersionCode)) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The list is copied and cleared under the lock and the callbacks run outside it. That way a
     * listener that calls request again re-registers for the next round and isn't called twice in
     * this one.
     */
    private void notifyListeners(boolean isSuccess) {
        ArrayList<RequestConfigListener> tmpListeners;
        synchronized (listeners) {
            tmpListeners = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (RequestConfigListener listener : tmpListeners) {
            listener.requestComplete(isSuccess);
        }
        tmpListeners.clear();
    }

    @Keep
    public interface RequestConfigListener {
        void requestComplete(boolean isSuccess);
    }

    @Keep
    public enum RequestConfigState {
        Finish,
        Initializing,
        None
    }
}
