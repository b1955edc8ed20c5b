package report;

import com.google.gson.JsonObject;

import active.UniqueId;

/** The body of an activation upload: its scene, the device's ids and the time, as JSON. */
public class UploadBodyBuilder {

    public static String build(int scene, UniqueId uniqueId, long timestamp) {
        JsonObject json = new JsonObject();
        json.addProperty("scene", scene);
        json.addProperty("imei", uniqueId.imei);
        json.addProperty("oaid", uniqueId.oaid);
        json.addProperty("timestamp", timestamp);
        return json.toString();
    }
}
