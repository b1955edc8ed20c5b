// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata, not served by any registry here):
// keeps the page and event calls in memory instead of sending them, so a run shows what would be reported.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TalkingDataSDK {
    private static final List<String> records = Collections.synchronizedList(new ArrayList<>());
    private static String appId;
    private static String channel;

    private TalkingDataSDK() {
    }

    public static void init(Context context, String appId, String channel, String custom) {
        TalkingDataSDK.appId = appId;
        TalkingDataSDK.channel = channel;
    }

    public static boolean isInitialized() {
        return appId != null;
    }

    public static void onPageBegin(Context context, String pageName) {
        records.add("pageBegin:" + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        records.add("pageEnd:" + pageName);
    }

    public static void onEvent(Context context, String eventId, double value, Map<String, Object> params) {
        records.add("event:" + eventId + (params == null ? "" : params.toString()));
    }

    /** What has been reported so far, oldest first. */
    public static List<String> getRecords() {
        return new ArrayList<>(records);
    }
}
