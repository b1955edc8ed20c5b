package com.smart.system.advertisement.stats.server.db;

/**
 * Table 结构
 */

public class StatisticsTableSql {
    /**
     * common_statistic 建表语句
     */
    public static final String CREATE_TABLE_SQL =
            "CREATE TABLE " +
                    "common_statistic" + " (" +
                    "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "event_id" + " INTEGER," +
                    "time" + " TEXT, " +
                    "value" + " TEXT, " +
                    "attr" + " TEXT" +
                    ")";
}
