/*
 * Holds the server configuration for the info stream. It starts from an empty response, is
 * replaced by the "pref_key_config_response" preference in init, and is refreshed by fetchIfNeed.
 * A request is sent when something differs from the last successful one: no success since the
 * process started, the refresh interval has passed, the config version is newer, the app version
 * changed, or the calendar day changed. A successful response is stamped with the request time,
 * app version and date. It is then stored in memory and in preferences, and the channel model is
 * asked to check the channel version it carries. There are no callbacks: readers pull data through
 * the getters, and mResponseConfigBean is never null.
 */
package com.smart.system.infostream.data;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.AppContextHolder;
import com.smart.system.commonlib.AppUtils;
import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.GsonUtils;
import com.smart.system.commonlib.ResultCallback;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.bean.LoginInfoBean;
import com.smart.system.commonlib.data.LoginDataManager;
import com.smart.system.commonlib.network.RequestParams;
import com.smart.system.commonlib.network.RequestUtils;
import com.smart.system.commonlib.network.ResponseCallback;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.entity.InfoStreamConfigBean;
import com.smart.system.infostream.entity.InfoStreamConfigResponse;
import com.smart.system.infostream.entity.InfoStreamListVer;
import com.smart.system.infostream.network.Constants;
import com.smart.system.infostream.network.Service;

import java.util.Map;

import com.smart.system.commonlib.util.LogUtil;
import report.ErrorInfo;
import monitor.MonitorResults;

public class InfoConfigModel {
    private static final String TAG = "InfoConfigModel";

    private static final String ACTION_ALARM_REQUEST_CONFIG_SUFFIX = ".smart.system.info.action.ALARM_REQUEST_CONFIG";

    /**
     * Fallback configuration JSON, parsed only when a request fails while the held configuration
     * is still the default one.
     */
    private String mDefaultJson = null;

    /**
     * Never null: the constructor creates it, and each later assignment is either guarded by a
     * null check or takes a non-null result.
     */
    private InfoStreamConfigResponse mResponseConfigBean; // 配置
    /**
     * Stays false until the first success, so every fetchIfNeed after process start requests until
     * one succeeds; failures leave it false.
     */
    private boolean mFetchedWhenColdBoot; //只在app启动触发一次
    /**
     * Set when a request starts and cleared on success or in onError; while it is set, fetchIfNeed
     * drops calls instead of queuing them.
     */
    private boolean mRequesting = false;

    public InfoConfigModel() {
        mResponseConfigBean = new InfoStreamConfigResponse();
        mFetchedWhenColdBoot = false;
    }


    /**
     *
     * @param forceRefresh 是否立即进行请求
     */
    public synchronized void fetchIfNeed(String callScene, @Nullable final Long curConfigVersion, final boolean forceRefresh) {

        DebugLogUtil.d(TAG, "fetchIfNeed callScene[%s], 是否正在请求[%s], curConfigVersion[%s], 是否强制请求[%s]", callScene, mRequesting, curConfigVersion, forceRefresh);
        // Calls made during a request are dropped, and the caller is told nothing.
        if(mRequesting) { //正在请求中
            return;
        }

        // Captured here so the error path checks the configuration that was current when this
        // request began.
        final InfoStreamConfigResponse curBean = mResponseConfigBean;
        //把与上次请求不一样的地方触发请求
        long curTimeMillis = TimeUtils.currentTimeMillis();
        final String appVer = AppUtils.getVersionName(AppContextHolder.getContext());
        final String curDate = DateUtils.DATE_FORMAT.get().format(DateUtils.getCurrentDate());
        long reqInterval = curBean.getData().getRequestConfigInterval();
        // Uses abs, so a clock moved backwards by more than the interval also counts as timed out.
        // Example: a 3600000 ms interval with the last request two hours ago gives 7200000 >
        // 3600000, so timeOut is true.
        boolean timeOut = Math.abs(curTimeMillis - curBean.getLastRequestTimeMillis()) > reqInterval;
        // A null version means none is known, and it never triggers a request by itself.
        boolean curValChanged = curConfigVersion != null && curConfigVersion != curBean.getVer().getConfigDataVersion();
        boolean appVerChanged = appVer != null && !appVer.equals(curBean.getReqAppVersionName());
        // The day is compared as formatted text, so the first call on a new day requests even if
        // the interval has not passed.
        boolean dateChanged = !curDate.equals(curBean.getReqDate());
        // Example: one successful request earlier today, the same app version, the interval not
        // yet passed and a null version give all false, so nothing is sent; forceRefresh overrides
        // every check.
        final boolean requesting = forceRefresh || (!mFetchedWhenColdBoot || timeOut || curValChanged || appVerChanged || dateChanged);
        DebugLogUtil.d(TAG, "fetchIfNeed callScene[%s], app启动时是否请求[%s], 是否超时[%s, %d], 版本号是否有变化[%s], appVerChanged[%s], 请求日期changed[%s] 是否要请求:%s",
                callScene, mFetchedWhenColdBoot, timeOut, reqInterval, curValChanged, appVerChanged, dateChanged, requesting);
        if(!requesting) {
            return;
        }

        mRequesting = true;
        DebugLogUtil.d(TAG, "fetchIfNeed callScene[%s], <start> 开始请求...", callScene);
        // The request goes ahead whatever the login check returns; loginInfoBean is never
        // inspected.
        LoginDataManager.getInstance().checkLogin("fetchConfig", false, new ResultCallback<LoginInfoBean>() {
            @Override
            public void call(LoginInfoBean loginInfoBean) {
                String baseQuery = Constants.getBaseQuery();
                RequestUtils.enqueue(Service.INSTANCE.getConfig(baseQuery, RequestParams.getInstance().build(true)), new ResponseCallback<InfoStreamConfigResponse>() {
                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        DebugLogUtil.d(TAG, "fetchIfNeed callScene[%s], <end> onError %s", callScene, errorInfo);
                        mRequesting = false;

                        /* 当前仍为默认配置时，使用内置数据 */
                        if(curBean.getData().isDefault()) {
                            // A failed refresh of a server-provided configuration keeps that
                            // configuration; if the fallback parses to null, the current bean
                            // stays as well.
                            InfoStreamConfigResponse defaultConfigResponse = GsonUtils.fromJson(mDefaultJson, InfoStreamConfigResponse.class);
                            DebugLogUtil.d(TAG, "fetchIfNeed callScene[%s], <end> onError 首次请求配置失败，使用内置数据 %s", callScene, defaultConfigResponse);
                            if(defaultConfigResponse != null) {
                                mResponseConfigBean = defaultConfigResponse;
                            }
                        }
                    }

                    @Override
                    public void onSuccess(InfoStreamConfigResponse result) {
                        // When logcat output is enabled and the INFO_REQ_ERR tag is loggable at
                        // DEBUG, a successful response is treated as an error, so the failure path
                        // can be exercised.
                        if(DebugLogUtil.isLogcatEnable()) { //调试用：可强制走错误分支
                            boolean testForcedError = Log.isLoggable("INFO_REQ_ERR", Log.DEBUG);
                            DebugLogUtil.d(TAG, "isLoggable:%s", testForcedError);
                            if(testForcedError) {
                                onError(MonitorResults.FORCED_ERROR);
                                return;
                            }
                        }

                        if(result == null) {
                            onError(MonitorResults.NULL_RESULT);
                            return;
                        }

                        if(result.isSuccessful()) {
                            // These stamps are what the next fetchIfNeed compares against when
                            // deciding whether to request.
                            result.setLastRequestTimeMillis(TimeUtils.currentTimeMillis());
                            result.setReqAppVersionName(appVer);
                            result.setReqDate(curDate);
                            LogUtil.info(TAG, "fetchIfNeed callScene[%s], <end> onSuccess %s", callScene, result);
                            mResponseConfigBean = result;
                            // Saved together with its stamps, so after a restart init restores
                            // them and the comparisons still hold.
                            SmartInfoPrefs.get().putObject(AppContextHolder.getContext(), "pref_key_config_response", result);
                            mRequesting = false;
                            // After this, only the timeout, version, app-version and date checks
                            // decide.
                            mFetchedWhenColdBoot = true;

                            // Passes the channel version from this response; the channel model
                            // decides whether it needs to request.
                            InfoDataModel.getChannelModel().fetchIfNeed("config_model_req_success", result.getVer().getChannelDataVersion(), false); //进行频道数据刷新请求，会判断是否请求
                        } else {
                            onError(MonitorResults.fromCode(result.getCode()));
                        }
                    }
                });
            }
        });

    }

    @Nullable
    public String getAdIdByKey(String key) {
        // getConfigBean is static and reads the singleton's configuration, not this object's.
        Map<String, String> map = getConfigBean().getKeyToAdId();
        if(map != null) {
            return map.get(key);
        }
        return null;
    }

    public void init() {
        // If parsing yields null, the empty response from the constructor is kept; the fetch below
        // then requests, because mFetchedWhenColdBoot is still false.
        String json = SmartInfoPrefs.get().getString(AppContextHolder.getInstance().getApplication(), "pref_key_config_response", "{}");
        InfoStreamConfigResponse comboInfoBean = GsonUtils.fromJson(json, InfoStreamConfigResponse.class);
        if(comboInfoBean != null) {
            mResponseConfigBean = comboInfoBean;
        }
        fetchIfNeed("init", null, false);
    }

    /**
     * Takes the versions reported by a news-list response and lets the config and channel models
     * each decide whether to refresh; a null argument does nothing.
     */
    public void fetchIfNeed(InfoStreamListVer listVer) {
        if(listVer != null) {
            InfoDataModel.getConfigModel().fetchIfNeed("list_news_req_success", listVer.getConfigDataVersion(), false);
            InfoDataModel.getChannelModel().fetchIfNeed("list_news_req_success", listVer.getChannelDataVersion(), false);
        }
    }

    /**
     * With no versions known, only each model's own conditions decide.
     */
    public void fetchIfNeed(String callScene) {
        InfoDataModel.getConfigModel().fetchIfNeed(callScene, null, false);
        InfoDataModel.getChannelModel().fetchIfNeed(callScene, null, false);
    }

    @NonNull
    public static InfoStreamConfigBean getConfigBean() {
        // Always reads the singleton held by InfoDataModel, whichever object the caller holds.
        InfoStreamConfigResponse response = InfoDataModel.getConfigModel().mResponseConfigBean;
        return response.getData();
    }

    /**
     * Checks only the configuration, unlike the one-argument fetchIfNeed(String), which also
     * checks the channel model.
     */
    public void check(String callScene) {
        fetchIfNeed(callScene, null, false);
    }

    public long getChannelDataVersion() {
        return mResponseConfigBean.getVer().getChannelDataVersion();
    }

    @NonNull
    public InfoStreamConfigResponse getConfigResponseBean() {
        return mResponseConfigBean;
    }

    public void setDefaultConfigJson(String json) {
        mDefaultJson = json;
    }

}
