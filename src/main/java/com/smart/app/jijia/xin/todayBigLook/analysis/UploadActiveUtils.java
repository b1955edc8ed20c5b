/*
 * Reports device activation and 1 to 7 day retention events to a backend through an Uploader, and
 * records each outcome so a report is not sent twice. Each public entry checks the cached new-user
 * version code against the uploader's cutoff and waits for the OAID callback. It then runs a
 * worker that marks a record in memory, spawns a thread, checks the network and device
 * identifiers, uploads, and persists the result in preferences. The singleton holds the state: a
 * per-key record cache, a day-keyed retention map, a shared Date and the cached version code.
 * Retention reports run only after a custom activation record reaches status 1.
 */
package com.smart.app.jijia.xin.todayBigLook.analysis;

import androidx.annotation.IntRange;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.smart.app.jijia.xin.todayBigLook.DebugLogUtil;
import com.smart.app.jijia.xin.todayBigLook.MyApplication;
import com.smart.app.jijia.xin.todayBigLook.PreferenceUtils;
import com.smart.app.jijia.xin.todayBigLook.network.NetworkGson;
import com.smart.app.jijia.xin.todayBigLook.utils.AppUtils;
import com.smart.app.jijia.xin.todayBigLook.utils.DateFormats;
import com.smart.system.commonlib.DeviceUtils;
import com.smart.system.commonlib.FnRunnable;
import com.smart.system.commonlib.util.oaid.OAIdUtils;
import com.smart.system.commonlib.util.oaid.OaidBean;
import com.smart.system.commonlib.util.NetWorkUtils;
import com.smart.system.commonlib.ThreadUtils2;

import java.util.Date;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

import active.ActiveEvents;
import active.UniqueId;
import upload.UploadRecord;
import upload.UploadResult;
import upload.Uploader;
import upload.UploaderImpl;

public class UploadActiveUtils {
    private static final String TAG = "UploadActiveUtils";

    /**
     * Reused scratch Date; each worker sets it to the current time before formatting or comparing,
     * so its value only means something right after that set.
     */
    private final Date curDate = new Date();
    // 运行时缓存记录
    private final Hashtable<String, UploadRecord> recordCache = new Hashtable<>();
    // 缓存新用户版本
    private Long newUserVersionCode = null;
    private final Uploader uploadBehavior = createUploadBehavior();

    // 留存回传记录，key为距激活日期的天数
    private Hashtable<String, UploadRecord> nextDayRecordCache;

    @NonNull
    private static Uploader createUploadBehavior() {
        return new UploaderImpl();
    }

    @NonNull
    private UploadRecord getNextDayRecord(@IntRange(from = 1, to = 7) int day) {
        Hashtable<String, UploadRecord> nextDayRecordMap = getNextDayRecordMap();
        String key = String.valueOf(day);
        UploadRecord uploadRecord = nextDayRecordMap.get(key);
        if (uploadRecord == null) {
            uploadRecord = new UploadRecord();
            nextDayRecordMap.put(key, uploadRecord);
        }
        return uploadRecord;
    }

    @NonNull
    private Hashtable<String, UploadRecord> getNextDayRecordMap() {
        if (nextDayRecordCache == null) {
            String value = PreferenceUtils.getString("upload_active_next_day_record", null);
            nextDayRecordCache = AppUtils.fromJson(value, new TypeToken<Hashtable<String, UploadRecord>>() {}.getType());
            if (nextDayRecordCache == null) {
                nextDayRecordCache = new Hashtable<>();
            } else {
                DebugLogUtil.d(TAG, "getActiveNextDayStatusMap " + nextDayRecordCache);
            }
        }
        return nextDayRecordCache;
    }

    @NonNull
    private UploadRecord getRecord(String key) {
        UploadRecord uploadRecord = recordCache.get(key);
        if (uploadRecord == null) {
            String json = PreferenceUtils.getString(key, null);
            uploadRecord = AppUtils.fromJson(json, UploadRecord.class);
            if (uploadRecord == null) {
                uploadRecord = new UploadRecord();
            }
            recordCache.put(key, uploadRecord);
        }
        return uploadRecord;
    }

    @NonNull
    public static UniqueId getUniqueId() {
        UniqueId idBean = new UniqueId();

        String string = PreferenceUtils.getString("upload_active_unique_id", null);
        if (string != null) {
            try {
                JSONObject jsonObject = new JSONObject(string);

                idBean.imei = jsonObject.optString("imei");
                idBean.oaid = jsonObject.optString("oaid");
                return idBean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reached only when nothing is stored or the stored JSON failed to parse.
        if (TextUtils.isEmpty(idBean.imei) && TextUtils.isEmpty(idBean.oaid)) {
            idBean.imei = DeviceUtils.getImei(MyApplication.getContext());

            OaidBean oaidBean = OAIdUtils.getOaidBean();
            if (oaidBean != null) {
                idBean.oaid = oaidBean.getMsaOaid();
            }
        }

        boolean isEmptyImei = TextUtils.isEmpty(idBean.imei);
        boolean isEmptyOaid = TextUtils.isEmpty(idBean.oaid);

        // Nothing is stored when both are empty, so the next call queries the device again.
        if (!isEmptyImei || !isEmptyOaid) {
            JSONObject jsonObject = new JSONObject();
            try {
                if (!isEmptyImei) {
                    jsonObject.put("imei", idBean.imei);
                }
                if (!isEmptyOaid) {
                    jsonObject.put("oaid", idBean.oaid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PreferenceUtils.putString("upload_active_unique_id", jsonObject.toString());
        }

        return idBean;
    }

    /**
     * Serializes the whole day map, not just this entry, so all days' records are persisted
     * together under one preference key.
     */
    private void saveNextDayRecord(final String dayKey, final UploadRecord record) {
        Hashtable<String, UploadRecord> statusMap = getNextDayRecordMap();

        // 保存
        statusMap.put(dayKey, record);

        // 持久化
        String json = NetworkGson.GSON.toJson(statusMap);
        DebugLogUtil.d(TAG, "setActiveNextDayUploadRecord " + json);
        PreferenceUtils.putString("upload_active_next_day_record", json);
    }

    /**
     * Always replaces the cache entry with a new record object; with isSave false the change lives
     * only in memory and is gone after a process restart.
     */
    private void saveRecord(String spKey, long status, String date, boolean isSave) {
        UploadRecord record = new UploadRecord(date, status);

        // 保存
        recordCache.put(spKey, record);

        // 持久化
        if (isSave) {
            String json = NetworkGson.GSON.toJson(record);
            PreferenceUtils.putString(spKey, json);
        }
    }

    private static void showToast(String msg) {
        // Shown in debug builds only, and posted to the main thread because workers call this from
        // background threads.
        if (DebugLogUtil.isDebug()) {
            ThreadUtils2.runOnMainThread(() -> Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Proceeds only while the status is 0; any other value, including a persisted -1 from a failed
     * attempt, stops later custom activation uploads.
     */
    private void uploadCustomActiveCurDay() {
        UploadRecord uploadRecord = getRecord("upload_active_record");
        DebugLogUtil.d(TAG, "uploadCustomActiveCurDay uploadRecord:" + uploadRecord);
        if (uploadRecord.status == 0L) {
            curDate.setTime(System.currentTimeMillis());
            String curDateStr = DateFormats.DATE_FORMAT.get().format(curDate);

            // 请求前先在内存中记录，避免重复回传
            saveRecord("upload_active_record", -1L, curDateStr, false);

            new Thread(() -> {
                boolean isNetWorkConnected = NetWorkUtils.isNetworkAvailable(MyApplication.getContext());
                if (!isNetWorkConnected) {
                    DebugLogUtil.d(TAG, "uploadCustomActiveCurDay 无网络");
                    // Persisted as -1, so a missing network ends custom activation in later
                    // processes too, not only in this run.
                    saveRecord("upload_active_record", -1L, curDateStr, true);
                    ActiveEvents.reportActiveBreak("customActive", "netNotConnected", null);
                    showToast("[自定义激活]无网络不回传");
                    return;
                }

                UniqueId uniqueId = getUniqueId();
                DebugLogUtil.d(TAG, "uploadCustomActiveCurDay " + uniqueId);
                if (uniqueId.isEmpty()) {
                    saveRecord("upload_active_record", -1L, curDateStr, true);
                    ActiveEvents.reportActiveBreak("customActive", "uniqueIdNotFound", null);
                    showToast("[自定义激活]无uniqueId不回传");
                    return;
                }
                // 请求
                UploadResult result = uploadBehavior.uploadDefault(uniqueId);
                // 记录状态
                saveRecord("upload_active_record", result.success ? 1L : -1L, curDateStr, true);
                ActiveEvents.reportUploadResult("upload_custom_active", result, curDateStr);
                showToast("[自定义激活]回传" + (result.success ? "成功" : "失败"));
                DebugLogUtil.d(TAG, "uploadCustomActiveCurDay req result:" + result + ", curDateStr:" + curDateStr);
            }).start();
        }
    }

    /**
     * Example: if the activation date gives a diffDays of 3 against today, the entry for key "3"
     * is checked and, if its status is 0, uploaded with scene 3. A difference outside 1 to 7, or
     * an unparsable date that leaves diffDay at 0, sends nothing.
     */
    private void uploadCustomActiveNextDay() {
        UploadRecord customActiveRecord = getRecord("upload_active_record");
        DebugLogUtil.d(TAG, "uploadCustomActiveNextDay customActiveRecord:" + customActiveRecord);
        // 只有成功才需要次日回传
        if (customActiveRecord.status != 1L) {
            return;
        }

        // 当前日期
        curDate.setTime(System.currentTimeMillis());
        // 激活日期
        String activeDateStr = customActiveRecord.date;
        Date activeDate = DateFormats.parseDate(activeDateStr);
        String curDateStr = DateFormats.DATE_FORMAT.get().format(curDate);

        // 日期差
        int diffDay = 0;
        if (activeDate != null) {
            diffDay = DateFormats.diffDays(activeDate, curDate);
        }
        DebugLogUtil.d(TAG, "uploadCustomActiveNextDay diffDay:" + diffDay + ", activeDateStr:" + activeDateStr + ", curDateStr:" + curDateStr);

        // 日期差不在1~7天内，不回传
        if (diffDay > 7 || diffDay < 1) {
            return;
        }

        final int day = diffDay;
        final String dayKey = String.valueOf(day);

        UploadRecord uploadRecord = getNextDayRecord(day);
        DebugLogUtil.d(TAG, "uploadCustomActiveNextDay nextDayRecord:" + uploadRecord);
        // Each day is tried at most once, because both -1 and 1 skip.
        if (uploadRecord.status != 0L) {
            return;
        }
        // 请求前先在内存中记录，避免重复回传
        uploadRecord.status = -1L;

        new Thread(() -> {
            boolean isNetWorkConnected = NetWorkUtils.isNetworkAvailable(MyApplication.getContext());
            if (!isNetWorkConnected) {
                DebugLogUtil.d(TAG, "uploadCustomActiveNextDay 无网络");
                saveNextDayRecord(dayKey, new UploadRecord(curDateStr, -1L));

                ActiveEvents.reportActiveBreak("customActiveNextDay", "netNotConnected", day);
                showToast("[自定义" + day + "日留]无网络不回传");
                return;
            }

            UniqueId uniqueId = getUniqueId();
            DebugLogUtil.d(TAG, "uploadCustomActiveNextDay " + uniqueId);
            if (uniqueId.isEmpty()) {
                saveNextDayRecord(dayKey, new UploadRecord(curDateStr, -1L));

                ActiveEvents.reportActiveBreak("customActiveNextDay", "uniqueIdNotFound", day);
                showToast("[自定义" + day + "日留]无uniqueId不回传");
                return;
            }

            // Passes the day count as the scene, so each retention day is reported separately.
            UploadResult result = uploadBehavior.uploadWithScene(day, uniqueId);
            // 记录状态
            saveNextDayRecord(dayKey, new UploadRecord(curDateStr, result.success ? 1L : -1L));
            ActiveEvents.reportNextDayUpload(dayKey, result, curDateStr);
            showToast("[自定义" + day + "日留]回传" + (result.success ? "成功" : "失败"));
            DebugLogUtil.d(TAG, "uploadCustomActiveNextDay req result:" + result);
        }).start();
    }

    private void uploadSystemActiveCurDay() {
        UploadRecord uploadRecord = getRecord("upload_system_active_record");
        DebugLogUtil.d(TAG, "uploadSystemActiveCurDay uploadRecord:" + uploadRecord);
        // Unlike the custom path, this retries on later calls until a status of 1 is persisted.
        if (uploadRecord.status != 1L) {
            curDate.setTime(System.currentTimeMillis());
            String curDateStr = DateFormats.DATE_FORMAT.get().format(curDate);

            // 请求前先在内存中记录，避免重复回传
            saveRecord("upload_system_active_record", 1L, curDateStr, false);

            new Thread(() -> {
                boolean isNetWorkConnected = NetWorkUtils.isNetworkAvailable(MyApplication.getContext());
                if (!isNetWorkConnected) {
                    DebugLogUtil.d(TAG, "uploadSystemActiveCurDay 无网络");
                    // Resets to 0 in memory only, so a later call in this process retries; nothing
                    // is written to preferences.
                    saveRecord("upload_system_active_record", 0L, curDateStr, false);

                    ActiveEvents.reportActiveBreak("systemActive", "netNotConnected", null);
                    showToast("[系统激活]无网络不回传");
                    return;
                }

                UniqueId uniqueId = getUniqueId();
                DebugLogUtil.d(TAG, "uploadSystemActiveCurDay " + uniqueId);
                if (uniqueId.isEmpty()) {
                    // 保存为未知
                    saveRecord("upload_system_active_record", 0L, curDateStr, false);

                    ActiveEvents.reportActiveBreak("systemActive", "uniqueIdNotFound", null);
                    showToast("[系统激活]无uniqueId不回传");
                    return;
                }

                UploadResult result = uploadBehavior.uploadLaunch(uniqueId);
                // 记录状态
                saveRecord("upload_system_active_record", result.success ? 1L : 0L, curDateStr, true);

                ActiveEvents.reportUploadResult("upload_system_active", result, curDateStr);
                showToast("[系统激活]回传" + (result.success ? "成功" : "失败"));
                DebugLogUtil.d(TAG, "uploadSystemActiveCurDay req result:" + result + ", activeDateStr:" + curDateStr);
            }).start();
        }
    }

    @MainThread
    public void uploadCustomActive() {
        long newUserVerCode = getNewUserVersionCode();
        DebugLogUtil.d(TAG, "uploadCustomActive newUserVerCode:" + newUserVerCode + ", vc:10004002");
        // The uploader decides from the version code whether this install counts for upload; when
        // the preference was never written, the default -1 is what gets checked.
        if (uploadBehavior.isAfterCutoff(newUserVerCode)) {
            OAIdUtils.getOaid(MyApplication.getContext(), new FnRunnable<String>() {
                @Override
                public void call(String s) {
                    uploadCustomActiveCurDay();
                }
            });
        } else {
            showToast("[自定义激活]旧版本升级上来，不回传自定义激活");
        }
    }

    @MainThread
    public void uploadCustomActiveWhenNextDay() {
        long newUserVerCode = getNewUserVersionCode();
        DebugLogUtil.d(TAG, "uploadCustomActiveWhenNextDay newUserVerCode:" + newUserVerCode + ", vc:10004002");
        if (uploadBehavior.isAfterCutoff(newUserVerCode)) {
            OAIdUtils.getOaid(MyApplication.getContext(), new FnRunnable<String>() {
                @Override
                public void call(String s) {
                    uploadCustomActiveNextDay();
                }
            });
        } else {
            showToast("[自定义激活]旧版本升级上来，不回传自定义激活");
        }
    }

    @MainThread
    public void uploadSystemActive() {
        long newUserVerCode = getNewUserVersionCode();
        DebugLogUtil.d(TAG, "uploadSystemActive newUserVerCode:" + newUserVerCode + ", vc:10004002");
        if (uploadBehavior.isAfterCutoff(newUserVerCode)) {
            OAIdUtils.getOaid(MyApplication.getContext(), new FnRunnable<String>() {
                @Override
                public void call(String s) {
                    uploadSystemActiveCurDay();
                }
            });
        } else {
            showToast("[系统激活]旧版本升级上来，不回传系统激活");
        }
    }

    private long getNewUserVersionCode() {
        // Reads once and caches the value, which is -1 when the preference is missing.
        if (newUserVersionCode == null) {
            newUserVersionCode = PreferenceUtils.getLong("new_user_version_code", -1L);
        }
        return newUserVersionCode;
    }

    private interface BreakReason {
    }

    private interface EventType {
    }

    /**
     * The instance is created once, when getInstance first triggers initialization of this holder
     * class.
     */
    private static class InstanceHolder {
        private static final UploadActiveUtils INSTANCE = new UploadActiveUtils();
    }

    public static UploadActiveUtils getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Private so that getInstance is the only way to reach the shared state.
     */
    private UploadActiveUtils() {
    }
}
