/*
 * Stand-in for the weather server's endpoints (part of the stand-in server, see StandInServer): the base config and
 * the current weather of a city, answered from data/weather-config.json and data/weather-current.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class WeatherEndpoints implements StandInServer.Endpoints {

    @Override
    public void register(StandInServer server) {
        server.on("/api/weather/config/base\\.do$", request -> ok(JsonParser.parseString(
                StandInServer.data("weather-config.json"))));
        server.on("/api/weather/forecast/current\\.do$", WeatherEndpoints::current);
    }

    /**
     * The weather of the city asked for (param city, else area; "市" may be left out), or of the IP's city when the
     * request asks to locate by IP (ipSearch=1) and names none; code 2001 for a city the data doesn't have.
     */
    private static String current(StandInServer.Request request) {
        JsonObject data = JsonParser.parseString(StandInServer.data("weather-current.json")).getAsJsonObject();
        JsonObject cities = data.getAsJsonObject("cities");
        String city = request.param("city", request.param("area", null));
        if (city == null && "1".equals(request.param("ipSearch", "0"))) {
            city = data.get("ipCity").getAsString();
        }
        JsonObject weather = null;
        if (city != null) {
            weather = cities.getAsJsonObject(city);
            if (weather == null) {
                weather = cities.getAsJsonObject(city + "市");
            }
        }
        if (weather == null) {
            return "{\"code\":2001,\"msg\":\"no weather for " + city + "\"}";
        }
        if ("0".equals(request.param("needHour24", "1"))) {
            weather.add("hour24List", new JsonArray());
        }
        if ("0".equals(request.param("needDay15", "1"))) {
            weather.add("day15List", new JsonArray());
        }
        String district = request.param("town", null);
        if (district != null) {
            weather.getAsJsonObject("areaInfo").addProperty("district", district);
        }
        return ok(weather);
    }

    private static String ok(com.google.gson.JsonElement body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", body);
        return answer.toString();
    }
}
