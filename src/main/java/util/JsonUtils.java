/*
 * Converts loosely typed org.json values into objects, integers, booleans, int maps and lists. A
 * value of the wrong type or with unparseable text gives null or is left out, instead of throwing.
 * parseIntMap and parseList build on the single-value converters, so each entry is judged the way
 * a lone value would be.
 */
package util;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** org.json helpers that return null instead of throwing. */
public class JsonUtils {

    /** A JSONObject from a JSON text, or the object itself when it is one; null otherwise. */
    @Nullable
    public static JSONObject toJsonObject(@Nullable Object value) {
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            // Any parse failure gives null, including text that is a JSON array rather than an
            // object.
            try {
                return new JSONObject((String) value);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Nullable
    public static JSONObject parseObject(@Nullable String json) {
        return toJsonObject(json);
    }

    @Nullable
    public static Integer toInteger(@Nullable Object value) {
        // intValue truncates toward zero, so 3.9 gives 3.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // The text is trimmed first, so " 42 " gives 42, while "4.2" or "" fail and give
                // null.
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    @Nullable
    public static Boolean toBoolean(@Nullable Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            // Only the words true and false count, in any case; "1" or "yes" give null rather than
            // false.
            if ("true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s)) {
                return Boolean.parseBoolean(s);
            }
        }
        return null;
    }

    /** The int values of a JSON object text; entries that are no ints are left out. */
    public static Map<String, Integer> parseIntMap(@Nullable String json) {
        Map<String, Integer> map = new HashMap<>();
        JSONObject object = toJsonObject(json);
        if (object != null) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // opt returns the raw value, so a key holding the string "7" is kept as 7, and one
                // holding 7.5 is kept as 7.
                Integer value = toInteger(object.opt(key));
                if (value != null) {
                    map.put(key, value);
                }
            }
        }
        return map;
    }

    /** Converts each element; elements converted to null are left out. */
    public static <T> List<T> parseList(@Nullable JSONArray array, Function<Object, T> converter) {
        List<T> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // The converter judges each element, and any null it returns is skipped, so the
                // list can be shorter than the array.
                T item = converter.apply(array.opt(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }
}
