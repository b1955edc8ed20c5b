/*
 * Keeps one server configuration in memory for the app, backed by a JSON copy stored in
 * PrefsStore. init loads the stored copy and fetches a fresh one when it is missing, still
 * default, from another day or from another version string; getCfg hands the current one to a
 * callback, or starts or joins a fetch. Each fetch runs on a new thread and posts its result to
 * the main looper, where cfgResponse and requestingCfg are updated and the CfgChangedListeners are
 * notified. The in-memory fields are written only inside init, getCfg and those posted callbacks.
 */
package com.smart.app.jijia.worldStory;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.smart.app.jijia.worldStory.network.NetException;
import com.smart.app.jijia.worldStory.network.NetworkConfig;
import com.smart.app.jijia.worldStory.network.request.CfgRequester;
import com.smart.app.jijia.worldStory.network.resp.CfgGetResponse;
import com.smart.app.jijia.worldStory.util.DateFormats;
import com.smart.system.commonlib.JsonUtils;
import com.smart.system.infostream.common.network.utils.NetWorkUtils;
import com.smart.system.webview.utils.FnRunnable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SerCfgManager {
    private static String TAG = "SerCfgManager";
    private static SerCfgManager instance = new SerCfgManager();
    private boolean initialized = false;
    /**
     * True from the moment a fetch starts until its main-thread callback runs; getCfg reads it to
     * join a running fetch instead of starting a second one.
     */
    private boolean requestingCfg = false;
    /**
     * Starts as a default response rather than null, so readers get a value before init finishes;
     * isDefault tells them that no real server config has arrived yet.
     */
    private CfgGetResponse cfgResponse = new CfgGetResponse(true);
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ArrayList<CfgChangedListener> cfgChangedListeners = new ArrayList<>();

    private SerCfgManager() {
    }

    public static SerCfgManager getInstance() {
        return instance;
    }

    private void notifyCfgChanged(CfgGetResponse response) {
        DebugLogUtil.d(TAG, "notifyCfgChanged mCfgChangedListeners:" + cfgChangedListeners.size());
        // Iterates over a copy because a listener may remove itself during its callback, as
        // getCfg's one-shot listener does; removing from the live list inside this loop would
        // throw ConcurrentModificationException.
        ArrayList<CfgChangedListener> listeners = new ArrayList<>(cfgChangedListeners);
        for (CfgChangedListener listener : listeners) {
            listener.onCfgChanged(response);
        }
    }

    /**
     * Runs the blocking request off the main thread, then posts doAfter to the main looper with
     * the fetched response, with a fresh default response when the fetch failed and
     * defaultValueIfNull is set, or with null.
     */
    private void requestCfgAsync(String reqDate, boolean defaultValueIfNull, FnRunnable<CfgGetResponse> doAfter) {
        new Thread(() -> {
            CfgGetResponse response = null;
            try {
                // A NetException only leaves response null, so the flow falls through to the
                // failure branches below.
                response = new CfgRequester().request();
            } catch (NetException e) {
                DebugLogUtil.d(TAG, "reqCfgAsync NetException " + e);
            }

            // Only a successful fetch is persisted: the response JSON, plus a record of the
            // request day and version string that init compares on the next launch to decide
            // whether to fetch again.
            if (response != null) {
                String json = NetworkConfig.gson.toJson(response);
                PrefsStore.putString("ser_cfg", json);
                Map<String, String> localCfg = new HashMap<>();
                localCfg.put("reqDate", reqDate);
                localCfg.put("versionName", "1.0.0.d");
                String data = JsonUtils.toJson(localCfg);
                PrefsStore.putString("last_req_ser_cfg_time_v2", data);
                mainHandler.post(doAfter.setArg(response));
            } else if (defaultValueIfNull) {
                CfgGetResponse response2 = new CfgGetResponse(true);
                mainHandler.post(doAfter.setArg(response2));
            } else {
                mainHandler.post(doAfter.setArg(null));
            }
        }).start();
    }

    public void addCfgChangedListener(CfgChangedListener listener) {
        if (listener == null)
            return;
        // Duplicate adds are ignored, so a listener is never notified twice for one change.
        if (cfgChangedListeners.contains(listener))
            return;
        cfgChangedListeners.add(listener);
    }

    public CfgGetResponse getCfgResponse() {
        return cfgResponse;
    }

    /**
     * There are three outcomes. A cached real config goes straight to onResult with code 0.
     * Otherwise a fetch already running is joined, or a new one is started when the network is up,
     * with onRequestStart first and onResult when it ends. With no network, onResult gets null and
     * CODE_NO_NET.
     */
    public void getCfg(@Nullable CfgResultCallback callback) {
        DebugLogUtil.d(TAG, "getCfg:" + cfgResponse + ", mIsRequestingCfg:" + requestingCfg);
        if (cfgResponse == null || cfgResponse.isDefault()) {
            if (requestingCfg) {
                DebugLogUtil.d(TAG, "getCfg 已经在请求数据");
                if (callback != null) {
                    callback.onRequestStart();
                }
                // A one-shot listener: on the first notification it unregisters itself and
                // forwards that response with code 0.
                addCfgChangedListener(new CfgChangedListener() {
                    @Override
                    public void onCfgChanged(@Nullable CfgGetResponse response) {
                        DebugLogUtil.d(TAG, "getCfg onCfgChanged");
                        removeCfgChangedListener(this);
                        if (callback != null) {
                            callback.onResult(response, 0);
                        }
                    }
                });
            } else {
                boolean networkAvailable = NetWorkUtils.isNetworkAvailable(MyApplication.getInstance());
                if (networkAvailable) {
                    DebugLogUtil.d(TAG, "getCfg 开始请求...");
                    if (callback != null) {
                        callback.onRequestStart();
                    }
                    requestingCfg = true;
                    // Set to true so the callback's response is never null; a failed fetch yields
                    // a new default response, which then replaces cfgResponse.
                    boolean defaultValueIfNull = true;
                    String reqDate = DateFormats.dayFormat.get().format(new Date());
                    requestCfgAsync(reqDate, defaultValueIfNull, new FnRunnable<CfgGetResponse>() {
                        @Override
                        public void call(@Nullable CfgGetResponse response) {
                            DebugLogUtil.d(TAG, "getCfg 请求结束 " + response);
                            requestingCfg = false;
                            if (response != null) {
                                cfgResponse = response;
                            }
                            // Listeners get cfgResponse rather than response, so they always see
                            // the config that is now current.
                            notifyCfgChanged(cfgResponse);
                            if (callback != null) {
                                callback.onResult(response, 0);
                            }
                        }
                    });
                } else {
                    DebugLogUtil.d(TAG, "getCfg 无网络");
                    if (callback != null) {
                        callback.onResult(null, CODE_NO_NET);
                    }
                }
            }
        } else {
            if (callback != null) {
                callback.onResult(cfgResponse, 0);
            }
        }
    }

    public CfgGetResponse.CfgDTO getCfgDTO() {
        return cfgResponse.getCfg();
    }

    /**
     * Runs once per process. It restores the stored config first, then decides from the stored day
     * and version record whether a network fetch is needed.
     */
    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;

        String json = PrefsStore.getString("ser_cfg", null);
        String lastJson = PrefsStore.getString("last_req_ser_cfg_time_v2", null);
        // The record holds the keys "reqDate" and "versionName", as written by requestCfgAsync
        // after a successful fetch.
        Map<String, String> localCfg = (Map<String, String>) JsonUtils.fromJsonByType(lastJson, new TypeToken<Map<String, String>>() {
        }.getType());
        String curDate = DateFormats.dayFormat.get().format(new Date());
        DebugLogUtil.d(TAG, "init lastJson " + lastJson + ", curDate:" + curDate);

        if (!TextUtils.isEmpty(json)) {
            try {
                // If parsing throws, cfgResponse keeps its previous value, which is the default
                // set by the field initializer.
                cfgResponse = JsonUtils.fromJson(json, CfgGetResponse.class);
            } catch (Exception e) {
                DebugLogUtil.d(TAG, "init fromJson " + e);
            }
        }

        // For example, a record whose reqDate matches today's formatted day gives false; the first
        // launch after midnight formats a different day and gives true. With no record, both flags
        // are true.
        boolean needReqCfg = (localCfg == null || !curDate.equals(localCfg.get("reqDate")));
        boolean needUpdateVersionName = (localCfg == null || !"1.0.0.d".equals(localCfg.get("versionName")));
        if (cfgResponse == null || cfgResponse.isDefault() || needReqCfg || needUpdateVersionName) {
            // With no network nothing is fetched and no listener is notified, so the config stays
            // as it was loaded.
            boolean networkAvailable = NetWorkUtils.isNetworkAvailable(MyApplication.getInstance());
            if (networkAvailable) {
                requestingCfg = true;
                // Only when nothing usable is cached does a failure replace the config with a
                // default; when a real cached config exists, a failed refresh passes null and the
                // cached one stays in place.
                boolean defaultValueIfNull = cfgResponse == null || cfgResponse.isDefault();
                requestCfgAsync(curDate, defaultValueIfNull, new FnRunnable<CfgGetResponse>() {
                    @Override
                    public void call(@Nullable CfgGetResponse response) {
                        requestingCfg = false;
                        if (response != null) {
                            cfgResponse = response;
                        }
                        notifyCfgChanged(cfgResponse);
                    }
                });
            }
        }
    }

    /**
     * 是否自动弹出青少年模式
     * @return
     */
    public boolean isMinorsModeAutoShow2() {
        if(cfgResponse!=null){
           return cfgResponse.getCfg().isMinorsModeAutoShow();
        }
        return false;
    }


    public void removeCfgChangedListener(CfgChangedListener listener) {
        cfgChangedListeners.remove(listener);
    }

    /**
     * call is final and forwards with code 0, so a callback posted as an FnRunnable reports
     * success; subclasses override onRequestStart and onResult, whose default bodies do nothing.
     */
    public static class CfgResultCallback extends FnRunnable<CfgGetResponse> {
        @Override
        public final void call(@Nullable CfgGetResponse response) {
            onResult(response, 0);
        }

        public void onRequestStart() {

        }

        public void onResult(CfgGetResponse cfg, int resultCode) {

        }
    }

    public interface CfgChangedListener {
        void onCfgChanged(@Nullable CfgGetResponse response);
    }

    /**
     * The resultCode getCfg passes to onResult when there is no network; every other path passes
     * 0.
     */
    public static final int CODE_NO_NET = 1;
}
