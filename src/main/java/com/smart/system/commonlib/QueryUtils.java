package com.smart.system.commonlib;

import java.util.Map;

/** Query strings (UTF-8) under the name some callers use; see {@link UrlParamUtils}. */
public class QueryUtils {
    public static String toQueryString(Map<String, ?> params) {
        return UrlParamUtils.buildQuery(params, "UTF-8");
    }
}
