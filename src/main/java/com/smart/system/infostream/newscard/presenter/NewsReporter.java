package com.smart.system.infostream.newscard.presenter;

import androidx.annotation.Nullable;

import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.NewsCardItem2;

import java.util.List;

import net.taltatia.CallExecutor;

/**
 * Tells the content provider a news item was shown or clicked: each of the item's exposure (pm) or
 * click (cm) monitor urls is requested once, in the background.
 */
public class NewsReporter {

    public static void reportExposure(NewsCardItem2 item, String time) {
        if (item instanceof InfoStreamNewsBean) {
            request(((InfoStreamNewsBean) item).exposureMonitorList);
        }
    }

    public static void reportClick(NewsCardItem2 item, String time) {
        if (item instanceof InfoStreamNewsBean) {
            request(((InfoStreamNewsBean) item).clickMonitorList);
        }
    }

    private static void request(@Nullable List<String> urls) {
        if (urls != null) {
            for (String url : urls) {
                if (url != null && !url.isEmpty()) {
                    CallExecutor.execute(url, null);
                }
            }
        }
    }
}
