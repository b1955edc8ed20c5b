/*
 * Decides when stored statistics are uploaded. Once start registers it with the network and
 * display change managers, each network-available callback or display state 1 calls
 * uploadIfNeeded. That method checks connectivity, a minimum interval since the last upload, and a
 * row-count or one-day threshold before asking StatisticsLogger to upload.
 */
package com.smart.system.advertisement.stats.server;

import android.content.Context;
import android.text.TextUtils;

import com.smart.system.advertisement.common.data.DeviceInfo;
import com.smart.system.advertisement.common.event.DisplayChangeManager;
import com.smart.system.advertisement.common.event.NetworkChangeManager;
import com.smart.system.advertisement.common.event.NetworkListener;
import com.smart.system.advertisement.common.preference.AdConfigPreference;
import com.smart.system.advertisement.common.util.NetworkUtils;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.server.db.CommonStatisticDB;

/**
 * 数据统计上传管理器
 * 在网络可用或亮屏时按需触发日志上传
 */
public final class UploadStatisticsManager implements NetworkListener, DisplayChangeManager.DisplayStateListener {

    private static volatile UploadStatisticsManager instance; // 静态实例

    private Context context;

    /**
     * Set on the first start call, so later calls return without registering the listeners a
     * second time.
     */
    private boolean initialized = false;

    private UploadStatisticsManager(Context context) {
        // Stores the application context because the singleton outlives any caller.
        this.context = context.getApplicationContext();
    }

    public static UploadStatisticsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadStatisticsManager.class) {
                if (instance == null) {
                    instance = new UploadStatisticsManager(context);
                }
            }
        }
        return instance;
    }

    public boolean start(String versionName) {
        if (initialized) {
            return true;
        } else {
            initialized = true;
        }

        NetworkChangeManager.getInstance().addListener(this);

        DisplayChangeManager.getInstance(context).register();
        DisplayChangeManager.getInstance(context).addListener(this);

        if (!TextUtils.isEmpty(versionName)){
            saveData(versionName);
        }
        return true;
    }

    @Override
    public void onNetworkChanged(Context context, boolean isNetworkAvailable) {
        AdDebugLog.logDebug("UploadStatisticsManager", "network state change -> " + isNetworkAvailable);
        if (isNetworkAvailable) {
            uploadIfNeeded();
        }
    }

    public void uploadIfNeeded() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        //获取上传日志时间间隔，如果大于配置时间，才去上传
        long lastTime = AdConfigPreference.getInstance(context.getApplicationContext()).getLastUploadLogTime();
        long currentTime = System.currentTimeMillis();
        // abs keeps the gap positive even when the stored time is later than the current clock.
        long disTime = Math.abs(currentTime - lastTime);
        // Below AdConfigHelper.cacheInterval nothing happens, however large the table is.
        if (disTime < AdConfigHelper.cacheInterval){
            return;
        }

        int count = CommonStatisticDB.getInstance(context).count();
        //超过最大数量或距上次上传超过一天才去上传数据
        if (count > AdConfigHelper.maxLoadCount || disTime > 86400000L){
            StatisticsLogger.uploadAllLogs(context);
            // The time is stored when the upload is queued, not when it finishes, so a failed
            // upload still restarts the interval.
            AdConfigPreference.getInstance(context.getApplicationContext()).setLastUploadLogTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onDisplayStateChanged(int state) {
        if (state == 1) {
            uploadIfNeeded();
        }
    }

    public void saveData(String versionName){
        DeviceInfo.setVersion(versionName);
    }
}
