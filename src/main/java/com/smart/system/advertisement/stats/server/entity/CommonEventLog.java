/*
 * Event log that adds a value object and a value array, both kept as JSON text; EventLogPacker
 * parses them back into the "v" and "a" nodes of the upload.
 */
package com.smart.system.advertisement.stats.server.entity;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonEventLog extends BaseEventLog {

    private String valueJson; // v
    private String arrayJson;   // a

    public CommonEventLog(int eventId, String time, JSONObject valueJson, JSONArray arrayJson) {
        // Turns both JSON arguments into strings with toString, so neither may be null, and gives
        // the record row id -1 because it is not yet stored.
        this(-1, eventId, time, valueJson.toString(), arrayJson.toString());
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("CommonEventLog [");
        sb.append("dbRowId=");
        sb.append(dbRowId);
        sb.append(", eventId=");
        sb.append(eventId);
        sb.append(", time=");
        sb.append(time);
        sb.append(", v=");
        sb.append(valueJson);
        sb.append(", a=");
        sb.append(arrayJson);
        sb.append("]");

        return sb.toString();
    }

    /**
     * Takes the JSON as text without checking it; text that is not valid JSON only shows up when
     * the packer parses it and puts this row in failedRowIds.
     */
    public CommonEventLog(int dbRowId, int eventId, String time, String valueJson, String arrayJson) {
        this.dbRowId = dbRowId;
        this.eventId = eventId;
        this.time = time;
        this.valueJson = valueJson;
        this.arrayJson = arrayJson;
    }

    public String getArrayJson() {
        return arrayJson;
    }

    public String getValueJson() {
        return valueJson;
    }
}
