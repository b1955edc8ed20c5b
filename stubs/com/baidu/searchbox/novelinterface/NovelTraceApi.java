/*
 * Stand-in for the Baidu novel plug-in's trace api, which no registry serves: called members only.
 */
package com.baidu.searchbox.novelinterface;

public class NovelTraceApi {
    private static NovelTraceDelegate delegate;

    public static void setTraceDelegate(NovelTraceDelegate traceDelegate) {
        delegate = traceDelegate;
    }
}
