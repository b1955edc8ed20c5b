package com.smart.system.commonlib;

import androidx.annotation.Nullable;

import java.net.URLEncoder;
import java.util.Map;

/** Query strings: k1=v1&k2=v2, keys and values URL-encoded. */
public class UrlParamUtils {
    public static String buildQuery(@Nullable Map<String, ?> params, String charset) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                try {
                    sb.append(URLEncoder.encode(e.getKey(), charset)).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), charset));
                } catch (Exception ex) {
                    sb.append(e.getKey()).append('=').append(e.getValue());
                }
            }
        }
        return sb.toString();
    }
}
