/*
 * Public entry point that turns event data into CommonEventLog rows and hands them to the shared
 * LoggerThread. Every logEvent overload funnels into the five-argument form, which fills in
 * defaults, builds the value JSON and calls saveEventLog. Both saving and uploadAllLogs call init
 * first, so the first call with a non-null context creates the thread bound to the application
 * context.
 */
package com.smart.system.advertisement.stats.server;

import android.content.Context;

import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.server.entity.CommonEventLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsLogger {
    /**
     * Cached LoggerThread; it stays null until init receives a non-null context.
     */
    private static volatile LoggerThread loggerThread;

    private static void saveEventLog(final Context context, CommonEventLog eventLog){
        init(context);
        // If the context was null on the first call, no thread exists, so the event is logged as
        // an error and dropped.
        if (loggerThread == null){
            AdDebugLog.logErrorMessage("HKAgent", "onEvent mLog IS NULL!!");
            return;
        }
        loggerThread.saveLog(eventLog);
    }

    public static void init(Context context){
        if (loggerThread == null && context != null){
            // Passes the application context so the long-lived singleton does not hold a
            // short-lived one. toApplicationContext falls back to the given context when
            // getApplicationContext returns null.
            loggerThread = LoggerThread.getInstance(toApplicationContext(context));
        }
    }

    /**
     * 上传所有日志
     *
     * @param context
     */
    public static void uploadAllLogs(final Context context) {
        init(context);
        if (loggerThread == null){
            AdDebugLog.logErrorMessage("HKAgent", "uploadAllLog mLog IS NULL!!");
            return;
        }
        loggerThread.requestUpload();
    }

    private static Context toApplicationContext(Context context) {
        if (context != null){
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null){
                return applicationContext;
            }
        }
        return context;
    }

    /**
     * 记录事件
     *
     * @param context          事件所在context
     * @param eventId          事件id
     * @param valueList         事件参数
     */
    public static void logEvent(Context context, int eventId, List<String> valueList) {
        logEvent(context, eventId, valueList, null);
    }

    /**
     * 记录事件
     *
     * @param context          事件所在context
     * @param eventId          事件id
     * @param valueList        事件参数
     */
    public static void logEvent(Context context, int eventId, List<String> valueList, JSONArray arrayJs) {
        // Passes -1 as the time, which the full overload replaces with the current time in
        // milliseconds.
        logEvent(context, eventId, -1, valueList, arrayJs);
    }

    /**
     * 记录事件
     *
     * @param context          事件所在context
     * @param eventId          事件id
     * @param time          事件发生时间，小于0时表示当前时间
     * @param valueList        事件参数
     * @param arrayJs          事件属性
     */
    public static void logEvent(Context context, int eventId, long time, List<String> valueList, JSONArray arrayJs) {
        // A missing value list or attribute array becomes an empty object or array rather than
        // null.
        JSONObject valueJson = new JSONObject();
        JSONArray arrayJson = new JSONArray();
        if (valueList != null) {
            valueJson = buildValueJson(valueList);
        }
        if (arrayJs != null){
            arrayJson = arrayJs;
        }

        String timeStr;
        if (time < 0){
            timeStr = String.valueOf(System.currentTimeMillis());
        }else {
            timeStr = String.valueOf(time);
        }

        CommonEventLog commonEventLog = new CommonEventLog(eventId, timeStr, valueJson, arrayJson);
        saveEventLog(context, commonEventLog);
    }

    /**
     * Keys the values by one-based position, so ["a", "b"] becomes {"v1":"a","v2":"b"}. A
     * JSONException is logged, and whatever was added before it is returned.
     */
    private static JSONObject buildValueJson(List<String> valueList) {
        JSONObject jsonObject = new JSONObject();
        try {
            int size = valueList.size();
            for (int i = 0; i < size; ++i){
                jsonObject.put("v" + (i + 1), valueList.get(i));
            }
        } catch (JSONException e) {
            AdDebugLog.logDebug("HKAgent", "parseValueListToJs err:" + e);
        }
        return jsonObject;
    }

}
