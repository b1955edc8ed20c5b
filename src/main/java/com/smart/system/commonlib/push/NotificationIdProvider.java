package com.smart.system.commonlib.push;

import java.util.concurrent.atomic.AtomicInteger;

/** Ids for the app's notifications, distinct within the process. */
public class NotificationIdProvider {
    private static final AtomicInteger NEXT = new AtomicInteger(1000);

    public static int nextId() {
        return NEXT.getAndIncrement();
    }
}
