/*
 * The stand-in server's network endpoints: the app's config (nav server), the user login, the
 * activation and event uploads, and the push server (push switches, location). Uploads are kept in
 * the server's received() list.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public final class NetworkEndpoints implements StandInServer.Endpoints {

    @Override
    public void register(StandInServer server) {
        JsonObject configs = JsonParser.parseString(StandInServer.data("network-config.json")).getAsJsonObject();
        server.on("^/api/nav/[^/]+/config$", request -> config(configs, request, server.baseUrl()));
        server.on("^/api/user/login\\.do$", NetworkEndpoints::login);
        server.on("^/api/nav/transform/data$", NetworkEndpoints::activation);
        server.on("^/feed/check\\.do$", NetworkEndpoints::upload);
        server.on("^/api/push/user/location\\.do$", NetworkEndpoints::upload);
        server.on("^/api/push/user/switch\\.do$", NetworkEndpoints::switches);
    }

    /** The config of the app whose package name's MD5 is in the path; "${server}" in it is this server's address. */
    private static String config(JsonObject configs, StandInServer.Request request, String baseUrl) throws Exception {
        String md5 = request.path.split("/")[3];
        for (Map.Entry<String, JsonElement> entry : configs.entrySet()) {
            if (md5(entry.getKey()).equalsIgnoreCase(md5)) {
                return answer(0, "ok", JsonParser.parseString(entry.getValue().toString().replace("${server}", baseUrl)));
            }
        }
        return answer(404, "unknown app", null);
    }

    /** A user id made from the device's parameters, so the same device always gets the same one. */
    private static String login(StandInServer.Request request) throws Exception {
        String device = request.param("aid", "") + "|" + request.param("m", "") + "|" + request.param("pkg", "");
        String userId = md5(device).substring(0, 16);
        JsonObject user = new JsonObject();
        user.addProperty("userid", userId);
        user.addProperty("channel", request.param("ch", ""));
        user.addProperty("sch", request.param("cha", ""));
        user.addProperty("tst", 0);
        user.addProperty("fetchSuccess", true);
        user.addProperty("uidMonthDay", new SimpleDateFormat("MMdd").format(new Date()));
        user.addProperty("uidLastTwoChars", userId.substring(userId.length() - 2));
        return answer(0, "ok", user);
    }

    /** Takes an upload (kept in received()); an empty one is refused. */
    private static String upload(StandInServer.Request request) {
        return request.body == null || request.body.trim().isEmpty() ? answer(400, "empty body", null) : answer(0, "ok", null);
    }

    /** Takes an activation upload: JSON with its scene and at least one of the device's ids (imei, oaid). */
    private static String activation(StandInServer.Request request) {
        JsonObject body;
        try {
            body = JsonParser.parseString(request.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return answer(400, "body is no JSON object", null);
        }
        if (!body.has("scene")) {
            return answer(400, "no scene", null);
        }
        boolean hasId = false;
        for (String id : new String[]{"imei", "oaid"}) {
            hasId |= body.has(id) && !body.get(id).isJsonNull() && !body.get(id).getAsString().isEmpty();
        }
        return hasId ? answer(0, "ok", null) : answer(400, "no device id", null);
    }

    /** Takes the changed push switches: a JSON object of 0/1 values (kept in received()). */
    private static String switches(StandInServer.Request request) {
        try {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(request.body).getAsJsonObject().entrySet()) {
                int value = entry.getValue().getAsInt();
                if (value != 0 && value != 1) {
                    return answer(400, "switch " + entry.getKey() + " is not 0/1", null);
                }
            }
        } catch (RuntimeException e) {
            return answer(400, "body is no JSON object of switches", null);
        }
        return answer(0, "ok", null);
    }

    static String answer(int code, String message, JsonElement data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        if (data != null) {
            json.add("data", data);
        }
        return json.toString();
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
