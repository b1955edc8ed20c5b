package util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** org.json helpers of the weather beans. */
public final class JsonHelper {

    private JsonHelper() {
    }

    /** Each element through parser, nulls left out; null for a null array. */
    public static <T> List<T> parseList(JSONArray array, Function<Object, T> parser) {
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            T item = parser.apply(array.opt(i));
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    /** A JSONObject as is, or parsed from a JSON string; null for anything else. */
    public static JSONObject toJsonObject(Object o) {
        if (o instanceof JSONObject) {
            return (JSONObject) o;
        }
        if (o instanceof String) {
            try {
                return new JSONObject((String) o);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }
}
