/*
 * Returns a millisecond wall-clock time that prefers the device clock but falls back to an
 * estimate of server time when the two drift apart. updateSerTime stores a server timestamp
 * together with the monotonic SystemClock.elapsedRealtime reading taken at that moment.
 * currentTimeMillis later moves that timestamp forward by the elapsed time since then and compares
 * it with System.currentTimeMillis. Until a server time has been stored, or while device time is
 * forced, the device clock is returned unchanged.
 */
package com.smart.system.commonlib;

import android.os.SystemClock;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.Date;

import app.log.Logger;

/**
 * Description : 时间工具类<br>
 */
@Keep
public class TimeUtils {

    private static long sLastUpdateServerTime = 0;
    private static long sElapsedTimeWhenUpdateSer = 0;
    private static boolean sForceUseDeviceTime = false;

    public static long currentTimeMillis(){
        long result;
        long deviceTime = System.currentTimeMillis();
        if (sLastUpdateServerTime > 0 && !sForceUseDeviceTime) {
            // elapsedRealtime does not change when the user sets the clock, so its delta projects
            // server time forward; e.g. server 1,000,000 stored at elapsed 5,000, now elapsed
            // 8,000, gives 1,003,000.
            long pastTime = SystemClock.elapsedRealtime() - sElapsedTimeWhenUpdateSer;
            long serverTime = sLastUpdateServerTime + pastTime;
            long diff = Math.abs(deviceTime - serverTime);
            Logger.isEnabled();
            // The limit is 120,000 ms: a device reading of 1,090,000 against an estimate of
            // 1,003,000 differs by 87,000 and is kept, while a difference of 130,000 returns the
            // estimate.
            if (diff < 2 * 60 * 1000) {//小于2分钟，认为自己设备时间正确
                result = deviceTime;
            } else {//否则，服务器时间
                result = serverTime;
            }
        } else {
            result = deviceTime;
        }
        return result;
    }

    public static void updateSerTime(@Nullable Date serverTime) {
        if (serverTime != null) {
            long currentTimeMillis = System.currentTimeMillis();
            long serverTimeMillis = serverTime.getTime();
            long diff = Math.abs(currentTimeMillis - serverTimeMillis);
            if (Logger.isEnabled()) {
                Logger.logFormat("TimeUtils", "updateSerTime 客户端时间:%d, 服务器时间:%d, 两者差值:%d", currentTimeMillis, serverTimeMillis, diff);
            }
            // Both fields are written together so the stored server time is always paired with the
            // elapsed reading taken when it arrived; a null date keeps the previous pair.
            sElapsedTimeWhenUpdateSer = SystemClock.elapsedRealtime();
            sLastUpdateServerTime = serverTimeMillis;
        }
    }

    public static void syncServerTime(@Nullable Date serverTime) {
        updateSerTime(serverTime);
    }

    public static long now() {
        return currentTimeMillis();
    }

    public static long currentTime() {
        return currentTimeMillis();
    }

    public static long getCurrentTime() {
        return currentTimeMillis();
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    public static void setForceUseDeviceTime(boolean isForceUseDeviceTime) {
        sForceUseDeviceTime = isForceUseDeviceTime;
    }
}
