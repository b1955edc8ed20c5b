/*
 * Runs one background looper that stores event logs and starts their upload. saveLog and
 * requestUpload post messages to the handler, and handleMessage writes saved logs into
 * CommonStatisticDB on the looper thread. An upload message hands a batch job to SafeTaskRunner,
 * which trims the table and reads the oldest rows in batches of 2000. It packs each batch with the
 * device id and sends valid JSON through BiddingLogUploader, then deletes the rows the upload
 * accepted and the rows the packer could not convert. Instances exist only through getInstance,
 * which binds the context used for every database call.
 */
package com.smart.system.advertisement.stats.server;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.smart.system.advertisement.common.data.DeviceInfo;
import com.smart.system.advertisement.common.network.BiddingLogUploader;
import com.smart.system.advertisement.common.thread.NamedTask;
import com.smart.system.advertisement.common.thread.SafeTaskRunner;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.server.db.CommonStatisticDB;
import com.smart.system.advertisement.stats.server.entity.BaseEventLog;
import com.smart.system.advertisement.stats.server.entity.CommonEventLog;
import com.smart.system.advertisement.stats.server.entity.EventLogPacker;
import com.smart.system.advertisement.stats.server.entity.PackedEventLogs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class LoggerThread extends HandlerThread implements Handler.Callback {
    /**
     * Lazily created singleton, declared volatile so the double-checked lock in getInstance
     * publishes a fully built thread.
     */
    private static volatile LoggerThread instance;

    private Context context;
    private Handler handler;

    /**
     * The thread is started before the handler is built because getLooper waits for the started
     * thread to prepare its looper, and the handler needs that looper.
     */
    private LoggerThread() {
        super("STATISTICS Thread");

        start();
        handler = new Handler(getLooper(), this);
    }

    /**
     * Deletes the batch's successRowIds only when BiddingLogUploader reports success. On failure
     * or exception the rows stay in the table for a later pass, and exceptions are logged rather
     * than thrown.
     */
    private boolean uploadLog(final PackedEventLogs messageModel) {
            boolean result = false;
            try {
                result = BiddingLogUploader.isBiddingUploaded(messageModel.json);
                AdDebugLog.logDebug("LoggerThread","uploadLog result == " + result);
                if (result) {
                    CommonStatisticDB.getInstance(context).deleteByIds(messageModel.successRowIds);
                }
            } catch (Exception e) {
                AdDebugLog.logErrorMessage("LoggerThread","" + e);
            }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once the thread is interrupted it ignores every message, so nothing is saved or uploaded
        // after that.
        if (currentThread().isInterrupted()) {
            return false;
        }

        switch (msg.what) {
            case MESSAGE_ID_UPLOAD:
                uploadAllLogs();
                break;
            case MESSAGE_ID_SAVE:
                saveMessage(msg);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Guards uploadLog: a null packed result, or JSON that does not parse as a JSONObject, is
     * logged and skipped, and those rows stay in the table.
     */
    private void uploadMessage(final PackedEventLogs messageModel){
        if (messageModel == null) {
            AdDebugLog.logDebug("LoggerThread", "uploadAllLog messageModels == null, return");
            return;
        }
        String json = messageModel.json;
        if (isValidJson(json)){
            uploadLog(messageModel);
        } else {
            AdDebugLog.logDebug("LoggerThread", String.format("uploadAllLog---json error, json :%s", json));
        }
    }

    public static LoggerThread getInstance(Context context){
        if (instance == null){
            synchronized (LoggerThread.class){
                if (instance == null){
                    instance = new LoggerThread(context);
                }
            }
        }
        return instance;
    }

    /**
     * Chains to the no-arg constructor, so the looper and handler exist before the context is
     * stored.
     */
    private LoggerThread(Context context) {
        this();
        this.context = context;
    }

    /**
     * 加载所有的EventLog并上传
     */
    public void uploadAllLogs() {
        SafeTaskRunner.getInstance().execute(new NamedTask() {
            @Override
            protected void doWork() {
                // 1.清理超出上限的数据，再按每批2000条分批加载
                CommonStatisticDB.getInstance(context).deleteOutOfRange();
                int totalCount = CommonStatisticDB.getInstance(context).count();
                // Rounds the batch count up. For example, 4500 rows give 4500/2000 = 2 plus 1 = 3
                // batches, while 4000 rows give exactly 2.
                int maxCount = totalCount % 2000 ==0 ? totalCount/2000 : totalCount/2000 + 1;
                AdDebugLog.logDebug("LoggerThread", String.format("uploadAllLog-max:%d", maxCount));
                for (int i = 0; i < maxCount; i++) {
                    List<BaseEventLog> list = new ArrayList<BaseEventLog>();
                    // Each pass reads the oldest 2000 rows by _id. It reaches new rows only
                    // because the previous pass deleted the uploaded rows and the failed rows.
                    List<BaseEventLog> commonEventLogs = CommonStatisticDB.getInstance(context).loadEvents(2000);
                    AdDebugLog.logDebug("LoggerThread", String.format("uploadAllLog-commonEventLogs size : %d", commonEventLogs.size()));
                    list.addAll(commonEventLogs);
                    // 2.将json列表打包成PackedEventLogs
                    PackedEventLogs messageModel =  EventLogPacker.packEventLogs(list, DeviceInfo.getDeviceId(context));
                    // 3.上传PackedEventLogs
                    uploadMessage(messageModel);
                    // 4.移除失败json
                    removeFailedData(messageModel);
                }

                AdDebugLog.logDebug("LoggerThread", "uploadAllLog-end...");
            }
        });
    }

    /**
     * Casts msg.obj to CommonEventLog without checking, which works because only saveLog posts
     * MESSAGE_ID_SAVE. A null object is ignored.
     */
    private void saveMessage(Message msg) {
        Object object = msg.obj;
        if (object != null) {
            CommonEventLog eventLog = (CommonEventLog) object;
            CommonStatisticDB.getInstance(context).insertEvent(eventLog);
        }
    }


    /**
     * 判断json数据是否可以解析
     *
     * @param json
     */
    private boolean isValidJson(String json) {
        // Returns true only when the text parses as a JSON object, so a top-level JSON array gives
        // false.
        boolean isValid = false;
        try {
            new JSONObject(json);
            isValid = true;
        } catch (Exception e) {
            e.printStackTrace();
            isValid = false;
        }
        return isValid;
    }

    /**
     * 移除创建json失败的数据
     *
     * @param messageModel
     */
    private void removeFailedData(PackedEventLogs messageModel) {
        if (messageModel == null) {
            AdDebugLog.logErrorMessage("LoggerThread", "removeJsonCreateFailDbData, messageModel == null, return;");
            return;
        }
        // failedRowIds are rows the packer could not turn into JSON. Deleting them keeps them from
        // being reloaded in every later batch.
        List<Integer> removeFailureIds = messageModel.failedRowIds;
        if (removeFailureIds != null && !removeFailureIds.isEmpty()) {
            try {
                CommonStatisticDB.getInstance(context).deleteByIds(removeFailureIds);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AdDebugLog.logErrorMessage("LoggerThread", "removeJsonCreateFailDb, need remove empty, return");
        }
    }

    /**
     * 请求上传，在处理线程中执行
     */
    public void requestUpload() {
        // Only queues the request; handleMessage on the looper thread does the work.
        Message msg = handler.obtainMessage(MESSAGE_ID_UPLOAD);
        handler.sendMessage(msg);
    }

    /**
     * 保存log，在处理线程中写入数据库
     */
    public void saveLog(CommonEventLog eventLog) {
        Message msg = handler.obtainMessage(MESSAGE_ID_SAVE);
        msg.obj = eventLog;
        handler.sendMessage(msg);
    }

    /**
     * Message codes matched in handleMessage; any other code is ignored.
     */
    private static final int MESSAGE_ID_SAVE = 6;
    private static final int MESSAGE_ID_UPLOAD = 2;
}
