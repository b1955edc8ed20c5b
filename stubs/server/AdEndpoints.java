/*
 * The stand-in server's endpoints of the ad server: the ad config (GET lockimage/spotlist.do) and the ad stats
 * uploads (POST lockimage/logUpload.do, POST api/log/upload/bidding), kept in the server's received() list.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class AdEndpoints implements StandInServer.Endpoints {

    @Override
    public void register(StandInServer server) {
        JsonObject config = JsonParser.parseString(StandInServer.data("ads-spotlist.json")).getAsJsonObject();
        server.on("^/lockimage/spotlist\\.do$", request -> spotList(config, request));
        server.on("^/lockimage/logUpload\\.do$", AdEndpoints::upload);
        server.on("^/api/log/upload/bidding$", AdEndpoints::upload);
    }

    /**
     * The ad slots with only the sources of partners the client's SDK list names; slots left without a
     * source are dropped. An unsigned request is refused (HTTP 500).
     */
    private static String spotList(JsonObject config, StandInServer.Request request) {
        String sign = request.param("s", "");
        if (!sign.matches("[0-9A-F]{32}")) {
            throw new IllegalArgumentException("unsigned ad config request");
        }
        Set<String> partners = new HashSet<>(Arrays.asList(request.param("sdks", "").split(",")));
        JsonArray slots = new JsonArray();
        for (JsonElement element : config.getAsJsonArray("data")) {
            JsonObject slot = element.getAsJsonObject().deepCopy();
            JsonArray sources = new JsonArray();
            for (JsonElement source : slot.getAsJsonArray("sourceArr")) {
                if (partners.contains(source.getAsJsonObject().get("i").getAsString())) {
                    sources.add(source);
                }
            }
            if (sources.size() > 0) {
                slot.add("sourceArr", sources);
                slots.add(slot);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("conf", config.get("conf"));
        answer.add("data", slots);
        return answer.toString();
    }

    /** Takes a stats upload; an empty one is refused. */
    private static String upload(StandInServer.Request request) {
        if (request.body == null || request.body.isEmpty()) {
            return error(400, "empty upload");
        }
        return error(0, "ok");
    }

    private static String error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", message);
        return answer.toString();
    }
}
