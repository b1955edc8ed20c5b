/*
 * A started service that tracks, for the whole process, whether the live wallpaper is running.
 * Intents carry EXTRA_ACTION with one of the two LiveWallpaper actions, and onStartCommand sets
 * liveWallpaperRunning to match. Other code reaches the running service through the static
 * instance set in onCreate and cleared in onDestroy, so getInstance returns null before creation
 * and after destruction. Binding is not offered.
 */
package com.smart.system.fontscale;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.log.Logger;

public class CommonSupportService extends Service {

    private String logTag = "CommonSupportService";

    static CommonSupportService instance;

    public CommonSupportService() {
        // The hash suffix lets log lines from separate service instances be told apart.
        logTag = "CommonSupportService" + "-" + Integer.toHexString(hashCode());
    }

    public static void start(Context context) {
        Logger.log("CommonSupportService", "start");
        // startService can throw, for example IllegalStateException when the app is in the
        // background on Android 8 and later, so failures are caught and only printed.
        try {
            Intent intent = new Intent(context, CommonSupportService.class);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final static String EXTRA_ACTION = "action";
    public final static String ACTION_LiveWallpaper_onCreate = "LiveWallpaperService_onCreate";
    public final static String ACTION_LiveWallpaper_onDestroy = "LiveWallpaperService_onDestroy";

    boolean liveWallpaperRunning = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Logger.log(logTag, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted sticky service may receive a null intent, and any action other than the two
        // known ones also leaves the flag as it was.
        if (intent != null) {
            String action = intent.getStringExtra(EXTRA_ACTION);
            Logger.logFormat(logTag, "onStartCommand action:%s", action);
            if (ACTION_LiveWallpaper_onCreate.equals(action)) {
                liveWallpaperRunning = true;
            } else if (ACTION_LiveWallpaper_onDestroy.equals(action)) {
                liveWallpaperRunning = false;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        Logger.log(logTag, "onDestroy");
    }

    public static CommonSupportService getInstance() {
        return instance;
    }

    public boolean isLiveWallpaperRunning() {
        return liveWallpaperRunning;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
