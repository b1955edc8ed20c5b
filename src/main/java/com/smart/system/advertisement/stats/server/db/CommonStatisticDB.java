/*
 * Singleton access to the common_statistic table: stores CommonEventLog rows, trims the table to
 * the newest 10000 rows, and reads the oldest rows in batches. Its own methods and the inherited
 * count and deleteByIds are synchronized on the one shared instance. Writes from the logger looper
 * and reads from the upload task therefore run one at a time.
 */
package com.smart.system.advertisement.stats.server.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.server.entity.BaseEventLog;
import com.smart.system.advertisement.stats.server.entity.CommonEventLog;

import java.util.ArrayList;
import java.util.List;

public final class CommonStatisticDB extends StatisticsTable {

    private static CommonStatisticDB readerInstance;

    private CommonStatisticDB(Context context) {
        super(context, "common_statistic");
    }

    /**
     * Synchronized on the class so only one instance is built; later calls ignore their context.
     */
    public synchronized static CommonStatisticDB getInstance(Context context) {
        if (readerInstance == null) {
            readerInstance = new CommonStatisticDB(context);
        }
        return readerInstance;
    }

    /**
     * Returns the new row id, or -1 when the conversion or the insert throws. A failure also
     * triggers a trim of old rows.
     */
    public synchronized long insertEvent(CommonEventLog event) {
        long result = -1;
        try {
            ContentValues values = toContentValues(event);
            result = insert(values);
        }catch (Exception e){
            e.printStackTrace();
            deleteOutOfRange();
        }
        return result;
    }

    private ContentValues toContentValues(CommonEventLog event) {
        ContentValues values = new ContentValues();
        values.put("event_id", event.getEventId());
        values.put("time", event.getTime());
        values.put("value", event.getValueJson());
        values.put("attr", event.getArrayJson());
        return values;
    }

    /**
     * 按照_id倒排序,删除大于上限的数据
     */
    public synchronized void deleteOutOfRange() {
        // Keeps the 10000 highest _id values. With ids 1 to 10500, the subquery selects 501 to
        // 10500, so ids 1 to 500 are deleted.
        StringBuffer sb = new StringBuffer();
        sb.append("_id").append(" not in (select ")
                .append("_id").append(" from ")
                .append("common_statistic").append(" order by ")
                .append("_id").append(" desc limit ")
                .append(10000).append(")");
        AdDebugLog.logDebug("CommonStatisticDB","deleteOutOfRange sql : " + sb);

        String selection = sb.toString();

        context.getContentResolver();
        try {
            writableDb.delete("common_statistic", selection, null);
        } catch (Exception e) {
            AdDebugLog.logError("CommonStatisticDB","deleteOutOfRange exception",e);
            e.printStackTrace();
        }
    }

    /**
     * Reads up to count rows, oldest first by _id. An empty table gives an empty list, an
     * exception gives whatever was read before it, and the cursor is closed in every case.
     */
    public synchronized List<BaseEventLog> loadEvents(int count){
        Cursor cursor = null;
        List<BaseEventLog> baseEventLogs = new ArrayList<BaseEventLog>();
        try{
            context.getContentResolver();
            String orderBy = "_id" + " ASC ";
            String limitcount = String.valueOf(count);

            cursor = this.query(orderBy, limitcount);
            if (cursor != null && cursor.getCount() > 0) {
                int indexId = cursor.getColumnIndex("_id");
                int indexEventId = cursor.getColumnIndex("event_id");
                int indexTime = cursor.getColumnIndex("time");
                int indexValue = cursor.getColumnIndex("value");
                int indexAttr = cursor.getColumnIndex("attr");

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(indexId);
                    int eventId = cursor.getInt(indexEventId);
                    String time = cursor.getString(indexTime);
                    String value = cursor.getString(indexValue);
                    String attr = cursor.getString(indexAttr);
                    // Each row is rebuilt with its _id so callers can delete it by id after the
                    // upload.
                    baseEventLogs.add(new CommonEventLog(id, eventId, time, value, attr));
                    cursor.moveToNext();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            closeCursor(cursor);
        }
        return baseEventLogs;
    }
}
