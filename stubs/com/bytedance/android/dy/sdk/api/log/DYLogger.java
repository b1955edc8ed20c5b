/*
 * Stand-in for the Douyin open content SDK, which no registry serves: called members only.
 */
package com.bytedance.android.dy.sdk.api.log;

public class DYLogger {
    private static boolean debug;

    public static void openDebugMode() {
        debug = true;
    }
}
