package com.smart.system.commonlib.util;

/** The common library's name for {@link app.log.Logger}. */
public class LogUtil extends app.log.Logger {
    public static void print(String tag, String pattern, Object... args) {
        debugFormat(tag, pattern, args);
    }
}
