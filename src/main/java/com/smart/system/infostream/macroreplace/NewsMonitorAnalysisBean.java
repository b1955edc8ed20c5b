/*
 * Builds an item's exposure and click MonitorUrl lists once from plain url lists and keeps two
 * Huoshan status ints beside them. Callers track progress by changing the status on the MonitorUrl
 * objects inside these lists and through the Huoshan setters.
 */
package com.smart.system.infostream.macroreplace;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * An item's exposure and click monitor URLs with their send status, and the status of its Huoshan
 * exposure and click logs (same values as {@link MonitorUrl}).
 */
public class NewsMonitorAnalysisBean {
    private final List<MonitorUrl> exposureMonitorList;
    private final List<MonitorUrl> clickMonitorList;
    /**
     * Both Huoshan statuses start at 0, not sent.
     */
    private int huoshanExpStatus;
    private int huoshanClickStatus;

    public NewsMonitorAnalysisBean(@Nullable List<String> exposureUrls, @Nullable List<String> clickUrls) {
        // Null inputs become empty lists, so the getters never return null.
        exposureMonitorList = toMonitorUrls(exposureUrls);
        clickMonitorList = toMonitorUrls(clickUrls);
    }

    private static List<MonitorUrl> toMonitorUrls(@Nullable List<String> urls) {
        List<MonitorUrl> list = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                // Null entries are skipped, so a list may be shorter than its input.
                if (url != null) {
                    list.add(new MonitorUrl(url));
                }
            }
        }
        return list;
    }

    public List<MonitorUrl> getExposureMonitorList() {
        // The list itself is returned, not a copy, so status changes on its entries are kept here.
        return exposureMonitorList;
    }

    public List<MonitorUrl> getClickMonitorList() {
        return clickMonitorList;
    }

    public int getHuoshanExpStatus() {
        return huoshanExpStatus;
    }

    public void setHuoshanExpStatus(int huoshanExpStatus) {
        this.huoshanExpStatus = huoshanExpStatus;
    }

    public int getHuoshanClickStatus() {
        return huoshanClickStatus;
    }

    public void setHuoshanClickStatus(int huoshanClickStatus) {
        this.huoshanClickStatus = huoshanClickStatus;
    }
}
