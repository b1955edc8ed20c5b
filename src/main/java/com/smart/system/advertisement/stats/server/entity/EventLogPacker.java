/*
 * Turns a list of event logs into the upload JSON and records which database rows made it into
 * that JSON. packEventLogs keeps only the CommonEventLog entries and passes them to buildPayload.
 * buildPayload wraps the scene id and the node array from buildCommonNodes as
 * {"data":{"ui":scene,"common":[...]}}. buildCommonNodes fills the success and failed row-id lists
 * as it goes, and both lists leave in the returned PackedEventLogs.
 */
package com.smart.system.advertisement.stats.server.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.smart.system.advertisement.debug.AdDebugLog;

/**
 * 把事件日志打包成上报用的 JSON。
 */
public class EventLogPacker {
    private static final String TAG = "d";

    /**
     * Returns null for a null or empty list, and also when no entry is a CommonEventLog; other
     * BaseEventLog subclasses are dropped without notice.
     */
    public static PackedEventLogs packEventLogs(List<BaseEventLog> reportModelList, String scene) {
        if (reportModelList == null || reportModelList.isEmpty()) {
            AdDebugLog.logDebug(TAG, "packEventLogToJson messageModels == null || messageModels.isEmpty(), return null;");
            return null;
        }

        List<BaseEventLog> iLogList = new ArrayList<>();

        List<CommonEventLog> commonLogList = new ArrayList<>();
        for (int i = 0, size = reportModelList.size(); i < size; i++) {
            BaseEventLog reportModel = reportModelList.get(i);
            if (reportModel instanceof CommonEventLog) {
                commonLogList.add((CommonEventLog) reportModel);
            }
        }

        if (commonLogList.isEmpty()) {
            AdDebugLog.logDebug(TAG, "packEventLogToJson iLogMap.isEmpty() && sLogs.isEmpty() && cLogs.isEmpty() && commonLogs.isEmpty(), continue;");
            return null;
        }

        return buildPayload(scene, commonLogList);

    }

    private static PackedEventLogs buildPayload(String scene, List<CommonEventLog> commonLogList) {
        JSONObject dataObject = new JSONObject();
        List<Integer> pendingRowIds = new ArrayList<>();
        List<Integer> successRowIds = new ArrayList<>();
        List<Integer> failedRowIds = new ArrayList<>();

        // A JSONException here is only printed; the payload may then lack the data node, but the
        // row-id lists filled so far are still returned.
        try {
            JSONObject uObject = new JSONObject();
            uObject.put("ui", scene);       // 场景 id
            uObject.put("common", buildCommonNodes(commonLogList, successRowIds, failedRowIds));     // 通用节点数据
            dataObject.put("data", uObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new PackedEventLogs(dataObject.toString(), pendingRowIds, successRowIds, failedRowIds);
    }

    /**
     * Parses each log's stored JSON text; a log whose value or array text fails to parse is left
     * out of the array and its row goes to failedRowIds. For example, rows 4, 5 and 6, where row 5
     * holds the value text "{", give two nodes, successRowIds [4, 6] and failedRowIds [5].
     */
    private static JSONArray buildCommonNodes(List<CommonEventLog> logList, List<Integer> successRowIds, List<Integer> failedRowIds) throws JSONException {
        JSONArray arrays = new JSONArray();
        for (int i = 0, size = logList.size(); i < size; i++) {
            CommonEventLog c = logList.get(i);

            try {
                JSONObject object = new JSONObject();
                object.put("e", c.getEventId());
                object.put("t", c.getTime());
                String v = c.getValueJson();
                // Null or empty text leaves the key out instead of writing an empty node.
                if (!TextUtils.isEmpty(v)) {
                    object.put("v", new JSONObject(v));
                }
                String a = c.getArrayJson();
                if (!TextUtils.isEmpty(a)) {
                    object.put("a", new JSONArray(a));
                }
                arrays.put(object);

                // Added only after the node is in the array, so each success id matches exactly
                // one node.
                successRowIds.add(c.getDbRowId());
            } catch (JSONException e) {
                int failedRowId = c.getDbRowId();
                failedRowIds.add(failedRowId);
                AdDebugLog.logDebug(TAG, "createCommonNode, fail, row:" + failedRowId);
                e.printStackTrace();
            }
        }
        return arrays;
    }

}
