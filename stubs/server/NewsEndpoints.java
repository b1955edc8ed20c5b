/*
 * The stand-in server's endpoints of the news feed: the feed config, the channels, each
 * channel's news list (paged by the day-page counter "dpage" and "size"), related news, topics, the news
 * detail, the high-quality id list, the search hot words, results, relations and details, and the
 * ad-free combos with the user's (never paid) orders. Every answer is computed from the request and the
 * data files news-config.json, news-channels.json, news-items.json and news-combos.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class NewsEndpoints implements StandInServer.Endpoints {

    private JsonObject config;
    private JsonObject channels;
    /** Channel id to its items, in the data file's order. */
    private final Map<String, List<JsonObject>> items = new LinkedHashMap<>();

    @Override
    public void register(StandInServer server) {
        config = JsonParser.parseString(StandInServer.data("news-config.json")).getAsJsonObject();
        channels = JsonParser.parseString(StandInServer.data("news-channels.json")).getAsJsonObject();
        JsonObject byChannel = JsonParser.parseString(StandInServer.data("news-items.json")).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : byChannel.entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement item : entry.getValue().getAsJsonArray()) {
                list.add(item.getAsJsonObject());
            }
            items.put(entry.getKey(), list);
        }
        JsonArray combos = JsonParser.parseString(StandInServer.data("news-combos.json"))
                .getAsJsonObject().getAsJsonArray("combos");

        server.on("/feed/config\\.do$", request -> config.toString());
        server.on("/feed/2025/channel\\.do$", this::channels);
        server.on("/feed/2025/list\\.do$", this::list);
        server.on("/feed/2025/video\\.do$", this::list);
        server.on("/feed/2025/relation\\.do$", this::relation);
        server.on("/feed/2025/topic\\.do$", this::topic);
        server.on("/feed/detail\\.do$", this::detail);
        server.on("/feed/high\\.do$", this::high);
        server.on("/feed/report\\.do$", request -> answer(0, null));
        server.on("/feed/feedback\\.do$", request -> request.body.isEmpty() ? fail(400, "no body") : answer(0, null));
        server.on("/api/nav/2/search/top$", this::hotWords);
        server.on("/api/nav/2/search/list$", this::search);
        server.on("/api/nav/2/search/relation$", this::searchRelation);
        server.on("/api/nav/2/search/detail$", this::searchDetail);
        server.on("/api/nav/2/income/combo/list\\.do$", request -> answer(0, combos));
        server.on("/api/user/info\\.do$", request -> answer(0, userInfo()));
        server.on("/api/nav/2/income/order/info\\.do$", this::orderInfo);
        server.on("/api/nav/2/income/reward\\.do$", request -> fail(402, "unpaid"));
    }

    /** The channel list with its version, the client groups the channels by positionId. */
    private String channels(StandInServer.Request request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        answer.add("ver", channels.get("ver"));
        answer.add("data", channels.get("data"));
        return answer.toString();
    }

    /** Page "dpage" (from 0) of the channel "cid", "size" items a page; "more" while items remain. */
    private String list(StandInServer.Request request) {
        List<JsonObject> all = items.get(request.param("cid", ""));
        if (all == null) {
            return fail(404, "unknown channel");
        }
        int size = Math.max(1, request.intParam("size", 10));
        int page = Math.max(0, request.intParam("dpage", 0));
        JsonObject answer = page(all, page, size);
        answer.add("ver", config.get("ver"));
        return answer.toString();
    }

    /** News of the same channel as "id", without it, paged by "page" (from 0, as the detail pages ask) and "size". */
    private String relation(StandInServer.Request request) {
        String id = request.param("id", "");
        String channel = channelOf(id);
        if (channel == null) {
            return fail(101, "no data");
        }
        List<JsonObject> related = new ArrayList<>();
        for (JsonObject item : items.get(channel)) {
            if (!id.equals(item.get("i").getAsString())) {
                related.add(item);
            }
        }
        return page(related, Math.max(0, request.intParam("page", 0)),
                Math.max(1, request.intParam("size", 10))).toString();
    }

    /** News whose tag is the topic ("topicId"), paged by "page" (from 0, as the topic page asks) and "size". */
    private String topic(StandInServer.Request request) {
        String topic = request.param("topicId", request.param("id", ""));
        List<JsonObject> found = new ArrayList<>();
        for (List<JsonObject> list : items.values()) {
            for (JsonObject item : list) {
                if (tags(item).contains(topic)) {
                    found.add(item);
                }
            }
        }
        JsonObject answer = page(found, Math.max(0, request.intParam("page", 0)),
                Math.max(1, request.intParam("size", 10)));
        answer.addProperty("title", topic);
        return answer.toString();
    }

    /** The article of "id": title, author, time, images and its paragraphs. */
    private String detail(StandInServer.Request request) {
        JsonObject item = find(request.param("id", ""));
        if (item == null) {
            return fail(404, "no such news");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("id", item.get("i").getAsString());
        detail.addProperty("title", item.get("t").getAsString());
        detail.addProperty("author", item.get("author").getAsString());
        detail.add("pt", item.get("pt"));
        detail.add("images", item.get("img"));
        detail.add("paragraphs", htmlParagraphs(item));
        return answer(0, detail);
    }

    /** Ids of the high-quality news ("high") of the content provider "ac". */
    private String high(StandInServer.Request request) {
        JsonArray ids = new JsonArray();
        for (List<JsonObject> list : items.values()) {
            for (JsonObject item : list) {
                if (item.has("high") && request.param("ac", "0").equals(item.get("ac").getAsString())) {
                    ids.add(item.get("i"));
                }
            }
        }
        return answer(0, ids);
    }

    /** The tags of all news, most used first, as hot words. */
    private String hotWords(StandInServer.Request request) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (List<JsonObject> list : items.values()) {
            for (JsonObject item : list) {
                for (String tag : tags(item)) {
                    counts.merge(tag, 1, Integer::sum);
                }
            }
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray words = new JsonArray();
        for (Map.Entry<String, Integer> entry : sorted) {
            JsonObject word = new JsonObject();
            word.addProperty("word", entry.getKey());
            word.addProperty("keyword", entry.getKey());
            word.addProperty("title", entry.getKey());
            words.add(word);
        }
        return answer(0, words);
    }

    /** News whose title, summary or tags hold the body's "title", paged by its "page" (from 0) and "size". */
    private String search(StandInServer.Request request) {
        JsonObject body = body(request);
        String keyword = string(body, "title").toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            return fail(400, "no keyword");
        }
        List<JsonObject> found = new ArrayList<>();
        for (List<JsonObject> list : items.values()) {
            for (JsonObject item : list) {
                String text = (item.get("t").getAsString() + " " + item.get("s").getAsString() + " "
                        + String.join(" ", tags(item))).toLowerCase(Locale.ROOT);
                if (text.contains(keyword) && !contains(found, item)) {
                    found.add(item);
                }
            }
        }
        JsonObject page = searchPage(found, body);
        page.addProperty("searchId", string(body, "searchId").isEmpty()
                ? "s" + Integer.toHexString(keyword.hashCode()) : string(body, "searchId"));
        return answer(0, page);
    }

    /** News sharing a tag with the body's hit "id" (or its "title"), without it. */
    private String searchRelation(StandInServer.Request request) {
        JsonObject body = body(request);
        JsonObject hit = find(string(body, "id"));
        List<String> tags = hit != null ? tags(hit) : List.of(string(body, "title"));
        List<JsonObject> related = new ArrayList<>();
        for (List<JsonObject> list : items.values()) {
            for (JsonObject item : list) {
                if (item != hit && !contains(related, item)) {
                    for (String tag : tags(item)) {
                        if (tags.contains(tag)) {
                            related.add(item);
                            break;
                        }
                    }
                }
            }
        }
        return answer(0, searchPage(related, body));
    }

    /** The native view of a search hit "id": title and paragraphs (never empty). */
    private String searchDetail(StandInServer.Request request) {
        JsonObject item = find(request.param("id", ""));
        if (item == null) {
            return fail(404, "no such news");
        }
        JsonObject detail = searchItem(item);
        detail.addProperty("keyword", request.param("scene", ""));
        detail.add("paragraphs", paragraphs(item));
        return answer(0, detail);
    }

    /** The user: no combo bought, so the ad-free plan is off. */
    private static JsonObject userInfo() {
        JsonObject user = new JsonObject();
        JsonObject versions = new JsonObject();
        versions.addProperty("comboListVersion", 1);
        user.add("apiVersionBean", versions);
        user.add("userComboBeans", new JsonArray());
        return user;
    }

    /** Payment stand-in: every order stays unpaid. */
    private String orderInfo(StandInServer.Request request) {
        String tid = request.param("tid", "");
        if (tid.isEmpty()) {
            return fail(400, "no order");
        }
        JsonObject order = new JsonObject();
        order.addProperty("tid", tid);
        order.addProperty("status", 0);
        order.addProperty("paid", false);
        return answer(0, order);
    }

    private static JsonObject page(List<JsonObject> all, int page, int size) {
        int from = Math.min(all.size(), page * size);
        int to = Math.min(all.size(), from + size);
        JsonArray data = new JsonArray();
        for (JsonObject item : all.subList(from, to)) {
            data.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", data.size() == 0 && page > 0 ? 100 : 0);
        answer.addProperty("msg", "ok");
        answer.add("data", data);
        answer.addProperty("more", to < all.size());
        return answer;
    }

    private static JsonObject searchPage(List<JsonObject> all, JsonObject body) {
        int size = Math.max(1, body.has("size") ? body.get("size").getAsInt() : 10);
        int page = Math.max(0, body.has("page") ? body.get("page").getAsInt() : 0);
        int from = Math.min(all.size(), page * size);
        int to = Math.min(all.size(), from + size);
        JsonArray results = new JsonArray();
        for (JsonObject item : all.subList(from, to)) {
            results.add(searchItem(item));
        }
        JsonObject answer = new JsonObject();
        answer.add("items", results);
        answer.addProperty("hasMore", to < all.size());
        return answer;
    }

    /** A search hit: the news under the keys of the app's news bean. */
    private static JsonObject searchItem(JsonObject item) {
        JsonObject hit = new JsonObject();
        hit.addProperty("id", item.get("i").getAsString());
        hit.addProperty("title", item.get("t").getAsString());
        hit.addProperty("summary", item.get("s").getAsString());
        hit.addProperty("author", item.get("author").getAsString());
        hit.addProperty("source", item.get("cpsrc").getAsString());
        // A text hit opens its native view (search/detail), a video its page.
        hit.addProperty("clickUrl", item.get("type").getAsInt() == 1 ? item.get("cu").getAsString()
                : "smartapp://smartinfo/searchdetail?id=" + item.get("i").getAsString());
        hit.add("imageUrls", item.get("img"));
        hit.addProperty("itemViewType", item.getAsJsonArray("img").size() >= 3 ? 13 : 1);
        hit.add("newsType", item.get("type"));
        hit.add("cpKey", item.get("cpkey"));
        hit.add("cpSrc", item.get("cpsrc"));
        hit.add("newsUpdateTime", item.get("pt"));
        hit.add("alb", item.get("alb"));
        hit.add("ala", item.get("ala"));
        return hit;
    }

    private static JsonArray paragraphs(JsonObject item) {
        JsonArray paragraphs = new JsonArray();
        JsonObject text = new JsonObject();
        text.addProperty("type", 1);
        text.addProperty("text", item.get("s").getAsString());
        paragraphs.add(text);
        for (JsonElement url : item.getAsJsonArray("img")) {
            JsonObject image = new JsonObject();
            image.addProperty("type", 2);
            image.add("imageUrl", url);
            paragraphs.add(image);
        }
        return paragraphs;
    }

    /** The article as the image-text page reads it: one HTML paragraph, its text in <p> and its images inline. */
    private static JsonArray htmlParagraphs(JsonObject item) {
        StringBuilder html = new StringBuilder("<p>").append(item.get("s").getAsString()).append("</p>");
        for (JsonElement url : item.getAsJsonArray("img")) {
            html.append("<img src=\"").append(url.getAsString()).append("\">");
        }
        JsonObject text = new JsonObject();
        text.addProperty("type", 1);
        text.addProperty("text", html.toString());
        JsonArray paragraphs = new JsonArray();
        paragraphs.add(text);
        return paragraphs;
    }

    private JsonObject find(String id) {
        for (List<JsonObject> list : items.values()) {
            for (JsonObject item : list) {
                if (item.get("i").getAsString().equals(id)) {
                    return item;
                }
            }
        }
        return null;
    }

    private String channelOf(String id) {
        for (Map.Entry<String, List<JsonObject>> entry : items.entrySet()) {
            for (JsonObject item : entry.getValue()) {
                if (item.get("i").getAsString().equals(id)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    private static List<String> tags(JsonObject item) {
        List<String> tags = new ArrayList<>();
        if (item.has("tag")) {
            for (JsonElement tag : item.getAsJsonArray("tag")) {
                tags.add(tag.getAsString());
            }
        }
        return tags;
    }

    private static boolean contains(List<JsonObject> list, JsonObject item) {
        for (JsonObject other : list) {
            if (other.get("i").equals(item.get("i"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject body(StandInServer.Request request) {
        try {
            JsonElement body = JsonParser.parseString(request.body);
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static String answer(int code, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", "ok");
        if (data != null) {
            answer.add("data", data);
        }
        return answer.toString();
    }

    private static String fail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", message);
        return answer.toString();
    }
}
