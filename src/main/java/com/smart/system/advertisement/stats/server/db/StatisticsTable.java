/*
 * Base for table wrappers. It opens readable and writable handles from the shared
 * StatisticsDatabaseHelper. It then offers insert, ordered and limited queries, row counting and
 * deletion by a list of _id values, all on the table named at construction.
 */
package com.smart.system.advertisement.stats.server.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * 统计数据表基类
 */

public class StatisticsTable {
    protected Context context;
    private String tableName;
    protected SQLiteDatabase writableDb;
    protected SQLiteDatabase readableDb;

    public StatisticsTable(Context context, String tableName) {
        this.context = context;
        this.tableName = tableName;

        // Getting both handles here creates or opens the database file on the calling thread as
        // soon as a table object is built.
        StatisticsDatabaseHelper helper = StatisticsDatabaseHelper.getInstance(context);
        readableDb = helper.getReadableDatabase();
        writableDb = helper.getWritableDatabase();
    }

    public long insert(ContentValues contentValues) {
        return writableDb.insert(tableName, null, contentValues);
    }

    public Cursor query(String sortOrder, String limitCount) {
        return readableDb.query(tableName, null, null, null, null, null, sortOrder, limitCount);
    }

    /**
     * Returns 0 when the query throws, so an unreadable table looks empty to callers such as the
     * upload checks.
     */
    public synchronized int count() {
        int result = 0;
        Cursor countCursor = null;
        try {
            context.getContentResolver();

            String[] columns = new String[]{"COUNT(*)"};
            String selection = null;
            String[] selectionArgs = null;
            String groupBy = null;
            String having = null;
            String orderBy = null;

            countCursor = readableDb.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);

            countCursor.moveToFirst();
            result = countCursor.getInt(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(countCursor);
        }
        return result;
    }

    /**
     * Returns the number of deleted rows, or 0 for a null or empty list.
     */
    public synchronized int deleteByIds(List<Integer> removeFailureIds) {
        int result = 0;
        if (removeFailureIds != null && !removeFailureIds.isEmpty()) {
            StringBuilder futureMessageIdSb = new StringBuilder();
            for (int i = 0; i < removeFailureIds.size(); i++) {
                futureMessageIdSb.append("'").append(removeFailureIds.get(i)).append("'").append(",");
            }
            // Drops the trailing comma. For ids 3 and 7 this gives '3','7', so the clause becomes
            // _id in ( '3','7' ).
            String removeFailureIdsStr = futureMessageIdSb.toString().substring(0, futureMessageIdSb.length() - 1);

            context.getContentResolver();
            try {
                StringBuffer sb = new StringBuffer();
                sb.append("_id in ( ");
                sb.append(removeFailureIdsStr);
                sb.append(" )");
                String sqlStr = sb.toString();

                result = writableDb.delete(tableName, sqlStr, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    protected void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
