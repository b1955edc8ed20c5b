package com.smart.system.infostream.macroreplace;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns an item's monitor URLs into requests with the item's monitor headers. The names of the
 * macros the monitor partners put in their URLs are not known to this build, so the URLs go out as
 * the server gave them.
 */
public final class MacroReplaceHelper {

    private MacroReplaceHelper() {
    }

    public static HttpRequestParams replaceMacros(@NonNull MacroReplaceBean bean, String url,
                                                 @Nullable Map<String, String> headers) {
        return new HttpRequestParams(url, headers, false);
    }

    public static List<HttpRequestParams> replaceMacros(@NonNull MacroReplaceBean bean, List<String> urls,
                                                        @Nullable Map<String, String> headers) {
        List<HttpRequestParams> list = new ArrayList<>();
        for (String url : urls) {
            if (url != null) {
                list.add(replaceMacros(bean, url, headers));
            }
        }
        return list;
    }
}
