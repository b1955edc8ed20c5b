/*
 * Opens the SmartAdStatisticDB.db file at schema version 1 and creates the common_statistic table
 * the first time it is opened. getInstance hands out one shared helper, which StatisticsTable uses
 * for every table.
 */
package com.smart.system.advertisement.stats.server.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.smart.system.advertisement.debug.AdDebugLog;

/**
 * SQLiteOpenHelper子类，第一次被调用是创建或者打开数据库
 * 其中初始化操作需要写在onCreate()之中，在这个方法里调用execSQL()方法来执行CREATE TABLE语句创建数据表
 *
 * SmartAdStatisticDB.db数据库，表有：
 * - common_statistic
 */

public class StatisticsDatabaseHelper extends SQLiteOpenHelper {

    private static StatisticsDatabaseHelper instance;
    private Context context;

    /**
     * @param context to use to open or create the database
     */
    public StatisticsDatabaseHelper(Context context) {
        // With version 1 fixed here, onUpgrade runs only if this number is raised.
        super(context, "SmartAdStatisticDB.db", null, 1);

        this.context = context;
    }

    public static synchronized StatisticsDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsDatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StatisticsTableSql.CREATE_TABLE_SQL);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AdDebugLog.logErrorMessage("StatisticsSQLiteOpenHelper",
                "StatisticsSQLite onDowngrade from " + oldVersion + " to " + newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AdDebugLog.logDebug("StatisticsSQLiteOpenHelper",String.format("StatisticsSQLiteOpenHelper onUpgrade oldVersion:%s---newVersion:%s",oldVersion,newVersion));
    }
}
