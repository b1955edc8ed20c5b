/*
 * Sends a list item's play events to Analytics. Both public methods go through report, which
 * starts from the caller's ReportParams map and adds the item's id and cpSrc before posting the
 * event with the app context.
 */
package com.smart.system.infostream.newscard.presenter;

import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.entity.IBaseNews;

import java.util.Map;

import analytics.Analytics;
import report.ReportParams;

/**
 * Reports a list video's play start and play log, with the item's id and source.
 */
public final class NewsReportPresenter {
    private NewsReportPresenter() {
    }

    public static void reportPlayStart(IBaseNews news, ReportParams params) {
        report("news_play_start", news, params);
    }

    public static void reportPlayLog(IBaseNews news, ReportParams params) {
        report("news_play_log", news, params);
    }

    private static void report(String event, IBaseNews news, ReportParams params) {
        Map<String, Object> values = params.toMap();
        // Put after the params are copied in, so a newsId or cpSrc already in the map is
        // overwritten by the item's own values.
        values.put("newsId", news.getId());
        values.put("cpSrc", news.getCpSrc());
        Analytics.onEvent(AppContext.getContext(), event, values);
    }
}
