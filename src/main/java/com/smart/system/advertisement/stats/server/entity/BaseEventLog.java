/*
 * Base record for an event log, holding its database row id, event id and time.
 */
package com.smart.system.advertisement.stats.server.entity;

public class BaseEventLog {

    /**
     * -1 means the record has no database row; CommonEventLog's JSON-object constructor passes -1.
     */
    protected int dbRowId = -1; // 数据库中行Id
    protected int eventId;      // 事件id
    protected String time;      // 事件时间


    public int getDbRowId() {
        return dbRowId;
    }

    public int getEventId() {
        return eventId;
    }

    public String getTime() {
        return time;
    }

}
