/*
 * Builds URL query strings. The map form turns entries into pairs in the map's iteration order and
 * delegates to the list form, which encodes each kept pair.
 */
package com.smart.system.commonlib;

import androidx.annotation.Nullable;

import android.util.Pair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Query strings: k1=v1&k2=v2, keys and values URL-encoded. */
public class UrlParamUtils {
    public static String buildQuery(@Nullable Map<String, ?> params, String charset) {
        List<Pair<String, Object>> pairs = new ArrayList<>();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                pairs.add(Pair.create(e.getKey(), e.getValue()));
            }
        }
        return buildQuery(pairs, charset);
    }

    /** The pairs in their order; pairs with a null key or value are left out. */
    public static String buildQuery(@Nullable List<Pair<String, Object>> params, String charset) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Pair<String, Object> e : params) {
                // With UTF-8, [(a,1),(b,null),(c,"x y")] gives "a=1&c=x+y": the null pair is
                // dropped, and URLEncoder writes a space as '+'.
                if (e.first == null || e.second == null) {
                    continue;
                }
                // The '&' goes only before a kept pair that is not the first, so skipped pairs
                // leave no stray separator.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                try {
                    sb.append(URLEncoder.encode(e.first, charset)).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.second), charset));
                } catch (Exception ex) {
                    // If encoding throws, for example for an unknown charset name, the key and
                    // value are appended as raw text.
                    sb.append(e.first).append('=').append(e.second);
                }
            }
        }
        return sb.toString();
    }
}
