package com.smart.system.infostream;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Feed ads loaded ahead for a tab's ad position, released when the tab goes away.
 */
public class FeedAdCache {
    private static final FeedAdCache INSTANCE = new FeedAdCache();
    private final Map<String, Object> ads = new HashMap<>();

    public static FeedAdCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String adPosId, Object ad) {
        ads.put(adPosId, ad);
    }

    public synchronized void release(Context context, String adPosId) {
        ads.remove(adPosId);
    }
}
