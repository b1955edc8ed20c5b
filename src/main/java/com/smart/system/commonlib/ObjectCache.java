package com.smart.system.commonlib;

/** The in-process object registry under the name some callers use; see {@link EventReporter}. */
public class ObjectCache {
    public static EventReporter getInstance() {
        return EventReporter.getInstance();
    }
}
