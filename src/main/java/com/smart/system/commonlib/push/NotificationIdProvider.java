package com.smart.system.commonlib.push;

import java.util.concurrent.atomic.AtomicInteger;

/** Ids for the app's notifications, each new one different from the last (from 10000 on, below the push ids). */
public final class NotificationIdProvider {
    private static final AtomicInteger NEXT = new AtomicInteger(10000);

    private NotificationIdProvider() {
    }

    public static int nextId() {
        return NEXT.getAndIncrement();
    }
}
