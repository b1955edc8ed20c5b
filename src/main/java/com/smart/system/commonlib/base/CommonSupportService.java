/*
 * Runs as a plain started Android service that publishes its live instance through a static field
 * and tracks whether a live wallpaper is active. onCreate stores the instance and onDestroy clears
 * it, so getInstance returns null while no service is alive. Other components send start intents
 * carrying the action extra to set or clear the flag.
 */
package com.smart.system.commonlib.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.util.LogUtil;

public class CommonSupportService extends Service {

    /**
     * Null whenever no service instance is alive.
     */
    static CommonSupportService instance;

    private String logTag = "CommonSupportService";

    public CommonSupportService() {
        // Appending the hash in hex lets log lines from different instances be told apart.
        logTag = logTag + "-" + Integer.toHexString(hashCode());
    }

    public static CommonSupportService getInstance() {
        return instance;
    }

    /**
     * Only onStartCommand changes this, and each new instance starts at false.
     */
    boolean liveWallpaperActive = false;

    public boolean getLiveWallpaperActive() {
        return liveWallpaperActive;
    }

    /**
     * onStartCommand compares against literals equal to these constants.
     */
    public final static String EXTRA_ACTION = "action";
    public final static String ACTION_LiveWallpaper_onCreate = "LiveWallpaperService_onCreate";
    public final static String ACTION_LiveWallpaper_onDestroy = "LiveWallpaperService_onDestroy";

    public boolean isLiveWallpaperRunning() {
        return liveWallpaperActive;
    }

    /** Starts the service; a refused start (e.g. background start limits) is only logged. */
    public static void start(Context context) {
        try {
            startSupportService(context);
        } catch (Exception e) {
            LogUtil.error("CommonSupportService", "start", e);
        }
    }

    public static void startSupportService(Context context) {
        LogUtil.log("CommonSupportService", "start");
        Intent intent = new Intent(context, CommonSupportService.class);
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses every bind, so the service is used only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CommonSupportService.instance = this;
        LogUtil.log(logTag, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonSupportService.instance = null;
        LogUtil.log(logTag, "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent
        String action = intent != null ? intent.getStringExtra("action") : null;
        LogUtil.logFormat(logTag, "onStartCommand action:%s", action);
        // Any other or missing action leaves the flag unchanged, so a null-intent restart on a
        // fresh instance keeps it false.
        if ("LiveWallpaperService_onCreate".equals(action)) {
            liveWallpaperActive = true;
        } else if ("LiveWallpaperService_onDestroy".equals(action)) {
            liveWallpaperActive = false;
        }
        // Keeps the Service default restart mode.
        return super.onStartCommand(intent, flags, startId);
    }
}
