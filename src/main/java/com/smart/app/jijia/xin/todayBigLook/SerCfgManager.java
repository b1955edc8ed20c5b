/*
 * Singleton holding the server configuration, starting from a default CfgGetResponse. init
 * replaces it with a cached copy from preferences and refreshes from the network when there is no
 * real config, on a new day, or when the stored version string differs. Each fetch runs on its own
 * thread and persists a success together with a request stamp. Results are posted to the main
 * thread, where mIsRequesting is cleared, mCfg is updated and listeners are notified. getCfg
 * answers at once with a non-default config, joins a request already in flight through a one-shot
 * listener, or starts a new request. The flags and the listener list use no locks.
 */
package com.smart.app.jijia.xin.todayBigLook;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.smart.app.jijia.xin.todayBigLook.network.NetException;
import com.smart.app.jijia.xin.todayBigLook.network.NetworkGson;
import com.smart.app.jijia.xin.todayBigLook.network.request.CfgFetcher;
import com.smart.app.jijia.xin.todayBigLook.network.resp.CfgGetResponse;
import com.smart.app.jijia.xin.todayBigLook.utils.DateFormats;
import com.smart.system.commonlib.JsonUtils;
import com.smart.system.commonlib.util.NetWorkUtils;
import com.smart.system.commonlib.FnRunnable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取服务器配置管理
 */
public class SerCfgManager {
    private static String TAG = "SerCfgManager";

    private static SerCfgManager INSTANCE = new SerCfgManager();

    /**
     * Ensures the cache read and startup request in init happen only once.
     */
    private boolean mInitialized = false;
    /**
     * 标志是否正在请求服务配置数据
     */
    private boolean mIsRequesting = false;
    /**
     * 当前服务器配置
     */
    private CfgGetResponse mCfg = new CfgGetResponse(true);
    /**
     * All fetch results are posted through this handler, so callbacks and the mCfg update run on
     * the main thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ArrayList<CfgChangedListener> mListeners = new ArrayList<>();

    private SerCfgManager() {
    }

    public static SerCfgManager getInstance() {
        return INSTANCE;
    }

    /**
     * 通知配置变化
     */
    private void notifyCfgChanged(CfgGetResponse cfg) {
        DebugLogUtil.log(TAG, "notifyCfgChanged mCfgChangedListeners:" + mListeners.size());
        // Iterates over a copy because listeners, such as the one-shot listener in getCfg, remove
        // themselves inside onCfgChanged.
        for (CfgChangedListener listener : new ArrayList<>(mListeners)) {
            listener.onCfgChanged(cfg);
        }
    }

    /**
     * 请求一次配置
     *
     * @param reqDate     请求日期
     * @param useEmptyCfg 请求失败时，是否返回空配置 {@link CfgGetResponse#isDefault()}，否则，返回null
     */
    private void requestCfgAsync(String reqDate, boolean useEmptyCfg, FnRunnable<CfgGetResponse> callback) {
        // 单独线程请求
        new Thread(() -> {
            // Runs on a background thread; only NetException is caught and logged.
            CfgFetcher client = new CfgFetcher();
            CfgGetResponse result = null;
            try {
                result = client.fetch();
            } catch (NetException e) {
                DebugLogUtil.log(TAG, "reqCfgAsync NetException " + e);
            }
            if (result != null) {
                // Only a successful fetch is persisted, along with a stamp holding the request
                // date and the fixed version "1.0.4.b" that init compares against.
                PreferenceUtils.putString("ser_cfg", NetworkGson.GSON.toJson(result));

                Map<String, String> myData = new HashMap<>();
                myData.put("reqDate", reqDate);
                myData.put("versionName", "1.0.4.b");
                PreferenceUtils.putString("last_req_ser_cfg_time_v2", JsonUtils.toJson(myData));
                mMainHandler.post(callback.setArg(result));
            } else {
                // With useEmptyCfg, a fresh default config is posted so callers receive non-null;
                // otherwise null is posted and callers keep their existing config.
                if (useEmptyCfg) {
                    CfgGetResponse cfg = new CfgGetResponse(true);
                    mMainHandler.post(callback.setArg(cfg));
                } else {
                    mMainHandler.post(callback.setArg(null));
                }
            }
        }).start();
    }

    /**
     * 添加配置监听器
     */
    public void addCfgChangedListener(CfgChangedListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * 获取当前配置（可能为默认配置）
     */
    public CfgGetResponse getCfgResponse() {
        return mCfg;
    }

    /**
     * 已有非默认配置时直接回调；正在请求时等待请求结果；否则发起请求
     */
    public void getCfg(@Nullable CfgCallback callback) {
        DebugLogUtil.log(TAG, "getCfg:" + mCfg + ", mIsRequestingCfg:" + mIsRequesting);
        // A default config counts as not loaded yet, so it never short-circuits here.
        if (mCfg != null && !mCfg.isDefault()) {
            if (callback != null) callback.onResult(mCfg, 0);
            return;
        }
        if (mIsRequesting) {
            DebugLogUtil.log(TAG, "getCfg 已经在请求数据");
            if (callback != null) callback.onStart();
            // 等待配置数据返回
            addCfgChangedListener(new CfgChangedListener() {
                @Override
                public void onCfgChanged(@Nullable CfgGetResponse cfg) {
                    DebugLogUtil.log(TAG, "getCfg onCfgChanged");
                    removeCfgChangedListener(this);
                    if (callback != null) callback.onResult(cfg, 0);
                }
            });
        } else {
            if (!NetWorkUtils.isNetworkAvailable(MyApplication.getContext())) {
                DebugLogUtil.log(TAG, "getCfg 无网络");
                // Code 1 means no network; no request is started and mIsRequesting stays false.
                if (callback != null) callback.onResult(null, 1);
            } else {
                DebugLogUtil.log(TAG, "getCfg 开始请求...");
                if (callback != null) callback.onStart();
                mIsRequesting = true;
                String date = DateFormats.DATE_FORMAT.get().format(new Date());
                // useEmptyCfg is true, so cfg is never null here, and a failed fetch replaces mCfg
                // with a new default config.
                requestCfgAsync(date, true, new FnRunnable<CfgGetResponse>() {
                    @Override
                    public void call(@Nullable CfgGetResponse cfg) {
                        DebugLogUtil.log(TAG, "getCfg 请求结束 " + cfg);
                        // 修改标志
                        mIsRequesting = false;
                        // 更新缓存和数据
                        if (cfg != null) {
                            mCfg = cfg;
                        }
                        notifyCfgChanged(mCfg);
                        // The callback gets this request's result, while listeners got mCfg.
                        if (callback != null) callback.onResult(cfg, 0);
                    }
                });
            }
        }
    }

    /**
     * 获取当前最新的配置数据
     */
    public CfgGetResponse.Cfg getCfgDto() {
        return mCfg.getCfg();
    }

    /**
     * 初始化：读取缓存的配置，必要时请求新配置
     */
    public void init() {
        if (mInitialized) return;
        mInitialized = true;

        String json = PreferenceUtils.getString("ser_cfg", null);
        String lastJson = PreferenceUtils.getString("last_req_ser_cfg_time_v2", null);

        // A null map is treated below as if no request was ever made.
        Map<String, String> lastReqData = JsonUtils.fromJsonByType(lastJson, new TypeToken<Map<String, String>>() {
        }.getType());
        String date = DateFormats.DATE_FORMAT.get().format(new Date());

        DebugLogUtil.log(TAG, "init lastJson " + lastJson + ", curDate:" + date);

        if (!TextUtils.isEmpty(json)) {
            try {
                // If parsing throws, mCfg keeps the default config set at construction.
                mCfg = JsonUtils.fromJson(json, CfgGetResponse.class);
            } catch (Exception e) {
                DebugLogUtil.log(TAG, "init fromJson " + e);
            }
        }
        // 判断是否到达每天第一次启动
        final boolean isFirstRequestCfgByDay = lastReqData == null || !date.equals(lastReqData.get("reqDate"));
        // 判断版本是否变化
        final boolean isFirstRequestCfgByVersion = lastReqData == null || !"1.0.4.b".equals(lastReqData.get("versionName"));
        // 如果没有数据，强制更新一次
        // 跨天、应用版本变化，执行更新
        if (mCfg == null || mCfg.isDefault() || isFirstRequestCfgByDay || isFirstRequestCfgByVersion) {
            // With no network, nothing is requested and no listener is notified; a later getCfg
            // can still start the fetch while the config is default.
            if (!NetWorkUtils.isNetworkAvailable(MyApplication.getContext())) {
            } else {
                mIsRequesting = true;
                // An empty config is requested only when there is no usable cached config. For
                // example, if yesterday's cache exists and the fetch fails, null is posted, mCfg
                // keeps the cached copy, and listeners are notified with it.
                requestCfgAsync(
                        date,
                        mCfg == null || mCfg.isDefault(),
                        new FnRunnable<CfgGetResponse>() {
                            @Override
                            public void call(@Nullable CfgGetResponse cfg) {
                                // 修改标志
                                mIsRequesting = false;
                                // 更新缓存和数据
                                if (cfg != null) {
                                    mCfg = cfg;
                                }
                                // 通知配置变化
                                notifyCfgChanged(mCfg);
                            }
                        });
            }
        }
    }

    /**
     * 是否未成年人自动弹窗
     */
    public boolean isMinorsAutoShow() {
        return mCfg != null && mCfg.getCfg().isMinorsModeAutoShow();
    }

    /**
     * 移除配置监听器
     */
    public void removeCfgChangedListener(CfgChangedListener listener) {
        mListeners.remove(listener);
    }

    public interface CfgChangedListener {
        /**
         * 当服务器配置变化时触发
         */
        void onCfgChanged(@Nullable CfgGetResponse cfg);
    }

    /**
     * 配置获取回调
     */
    public static class CfgCallback extends FnRunnable<CfgGetResponse> {

        /**
         * Lets a CfgCallback be used wherever an FnRunnable is expected, mapping every call to
         * onResult with code 0.
         */
        @Override
        public final void call(@Nullable CfgGetResponse cfg) {
            onResult(cfg, 0);
        }

        /**
         * 1. 当前已经在请求中，等待请求结果
         * <br>
         * 2. 当前未请求，主动请求配置数据
         */
        public void onStart() {
        }

        /**
         * @param code 0=请求结束，1=无网络
         */
        public void onResult(@Nullable CfgGetResponse cfg, int code) {
        }
    }
}
