/*
 * Sends monitoring callbacks for a news item's exposure, click, video start, video end and
 * detail-page stay events. Each public report method acts only on InfoStreamNewsBean items. It
 * expands the item's macro-bearing URLs with MacroReplaceHelper and, when the item's custom log
 * value equals CUSTOM_LOG_HUO_SHAN, adds a signed log request built by buildLogUrl. Every request
 * goes through reqReportUrl, which enqueues it on MonitorUtils and judges the response. Exposure
 * and click keep a per-URL status on the item's NewsMonitorAnalysisBean (1 success, 2 failed, 3 in
 * flight), while video start and end use boolean flags on the item and stay duration has no guard.
 */
package com.smart.system.infostream.newscard.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.analysis.DataMap;
import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.ResultCallback;
import com.smart.system.commonlib.JsonUtils;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.macroreplace.HttpRequestParams;
import com.smart.system.infostream.macroreplace.MacroReplaceBean;
import com.smart.system.infostream.macroreplace.MacroReplaceHelper;
import com.smart.system.infostream.macroreplace.MonitorUrl;
import com.smart.system.infostream.macroreplace.MonitorUtils;
import com.smart.system.infostream.macroreplace.NewsMonitorAnalysisBean;
import com.smart.system.infostream.macroreplace.volce.LogResponseBean;
import com.smart.system.infostream.macroreplace.volce.ResponseMetadataBean;
import com.smart.system.infostream.macroreplace.volce.VolceError;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

import app.channel.InfoNewsUtils;
import app.infostream.media.CphsSigner;
import report.ErrorInfo;
import report.ReportRequest;
import monitor.MonitorResults;

public class MonitorReportManager {
    private static String TAG = "MonitorReportManager";

    /**
     * Value of getCustomLog() that turns on the extra signed log request in every report method of
     * this class.
     */
    public static final int CUSTOM_LOG_HUO_SHAN = 1;

    /**
     * Sends each exposure URL whose status is neither 1 nor 3 and marks it 3 before the request,
     * so a second call made while it is in flight skips it. The callback then stores 1 on success
     * or 2 on failure, so failed URLs are sent again on the next call. Example: statuses [1, 2, 3]
     * send only the second URL. Null or non-InfoStreamNewsBean input does nothing.
     */
    public static void reportExposure(IBaseNews baseNews, @NonNull MacroReplaceBean macroReplaceBean) {
        if (baseNews != null && baseNews instanceof InfoStreamNewsBean) {
            final InfoStreamNewsBean newsBean = (InfoStreamNewsBean) baseNews;
            final NewsMonitorAnalysisBean analysisBean = newsBean.getNewsMonitorAnalysisBean();
            List<MonitorUrl> monitorList = analysisBean.getExposureMonitorList();
            int count = monitorList.size();
            for (int i = 0; i < count; i++) {
                final MonitorUrl monitorUrl = monitorList.get(i);
                int status = monitorUrl.getStatus();
                if (DebugLogUtil.DEBUG) DebugLogUtil.d(TAG, "reportExposure %s", monitorUrl);
                // 1: 已成功, 3: 回传中
                if (status == 1 || status == 3) {
                    continue;
                }
                monitorUrl.setStatus(3);
                String url = monitorUrl.getUrl();
                // The scene text is only a log label; the event name SingleShowLog, the
                // macro-expanded URL and the item's monitor headers are what reach
                // MonitorUtils.enqueue.
                reqReportUrl(newsBean, "【**曝光**】", "SingleShowLog",
                        MacroReplaceHelper.replaceMacros(macroReplaceBean, url, newsBean.getMonitorReqHeaders()),
                        new ResultCallback<Boolean>() {
                            @Override
                            public void call(Boolean ok) {
                                monitorUrl.setStatus(ok ? 1 : 2);
                            }
                        }
                );
            }

            // The signed log request keeps its own status field, separate from the URL list. The
            // return below ends only this part, because the URL loop has already run.
            if (CUSTOM_LOG_HUO_SHAN == (newsBean.getCustomLog())) {
                //火山曝光
                int status = analysisBean.getHuoshanExpStatus();
                if (DebugLogUtil.DEBUG)
                    DebugLogUtil.d(TAG, "reportExposure 火山曝光监测Status:%s", MonitorUrl.toStatusString(status));
                if (status == 1 || status == 3) {
                    return;
                }

                // EventTime goes in as the macro bean's seconds string, while the raw event time
                // is passed separately to CphsSigner through buildLogUrl.
                HttpRequestParams reqParams = buildLogUrl(newsBean, macroReplaceBean.getEventTime(),
                        DataMap.create().put("Action", "SingleShowLog")
                                .put("EventTime", macroReplaceBean.getEventTimeSecondString()));
                // The status moves to 3 only when a request was built. With null params it keeps
                // its old value, so a later call tries again.
                if (reqParams != null) {
                    analysisBean.setHuoshanExpStatus(3);
                    reqReportUrl(newsBean, "【**曝光**】", "SingleShowLog", reqParams, new ResultCallback<Boolean>() {
                        @Override
                        public void call(Boolean ok) {
                            analysisBean.setHuoshanExpStatus(ok ? 1 : 2);
                        }
                    });
                }
            }
        }
    }


    /**
     * 上报点击
     *
     * @param baseNews         新闻
     * @param macroReplaceBean 宏
     */
    public static void reportClick(IBaseNews baseNews, @NonNull MacroReplaceBean macroReplaceBean) {
        // Same rules as reportExposure, using the click URL list and the Huoshan click status.
        if (baseNews != null && baseNews instanceof InfoStreamNewsBean) {
            final InfoStreamNewsBean newsBean = (InfoStreamNewsBean) baseNews;
            final NewsMonitorAnalysisBean analysisBean = newsBean.getNewsMonitorAnalysisBean();
            List<MonitorUrl> monitorList = analysisBean.getClickMonitorList();
            int count = monitorList.size();
            for (int i = 0; i < count; i++) {
                final MonitorUrl monitorUrl = monitorList.get(i);
                int status = monitorUrl.getStatus();
                if (DebugLogUtil.DEBUG) DebugLogUtil.d(TAG, "reportClick %s", monitorUrl);
                // As in exposure, 1 (done) and 3 (pending) are skipped and 2 is retried, so one
                // click URL is never in flight twice at the same time.
                if (status == 1 || status == 3) {
                    continue;
                }
                monitorUrl.setStatus(3);

                String url = monitorUrl.getUrl();
                reqReportUrl(newsBean, "【**点击**】", "ClickLog",
                        MacroReplaceHelper.replaceMacros(macroReplaceBean, url, newsBean.getMonitorReqHeaders()),
                        new ResultCallback<Boolean>() {
                            @Override
                            public void call(Boolean ok) {
                                monitorUrl.setStatus(ok ? 1 : 2);
                            }
                        }
                );
            }

            if (CUSTOM_LOG_HUO_SHAN == (newsBean.getCustomLog())) {
                //火山点击
                final int status = analysisBean.getHuoshanClickStatus();
                if (DebugLogUtil.DEBUG)
                    DebugLogUtil.d(TAG, "reportClick %s 火山点击监测Status:%s", newsBean.getTitle(), MonitorUrl.toStatusString(status));

                if (status == 1 || status == 3) {
                    return;
                }
                HttpRequestParams reqParams = buildLogUrl(newsBean, macroReplaceBean.getEventTime(),
                        DataMap.create().put("Action", "ClickLog")
                                .put("EventTime", macroReplaceBean.getEventTimeSecondString())
                );
                DebugLogUtil.d(TAG, "reportClick reqParams:%s", reqParams);
                if (reqParams != null) {

                    // Set to 3 before enqueueing so that a quick second click does not send a
                    // duplicate while the first request is pending.
                    analysisBean.setHuoshanClickStatus(3);
                    reqReportUrl(newsBean, "【**点击**】", "ClickLog", reqParams, new ResultCallback<Boolean>() {
                        @Override
                        public void call(Boolean ok) {
                            analysisBean.setHuoshanClickStatus(ok ? 1 : 2);
                        }
                    });
                }
            }
        }
    }

    public static void reportVStart(IBaseNews baseNews, @NonNull MacroReplaceBean macroReplaceBean) {
        if (baseNews != null && baseNews instanceof InfoStreamNewsBean) {
            final InfoStreamNewsBean newsBean = (InfoStreamNewsBean) baseNews;
            // The early return needs both the flag and isYiladNews. For other items the flag is
            // set but never blocks, so every call reports again.
            if (newsBean.hasReportVStart() && InfoNewsUtils.isYiladNews(newsBean)) {
                if (DebugLogUtil.DEBUG) DebugLogUtil.d(TAG, "【**开始播放**】-->[%s] *已经回传*", newsBean.getTitle());
                return;
            }
            // The flag is set before anything is sent, so for Yilad items a failed start report is
            // not repeated on a later call.
            newsBean.setHasReportVStart(true);

            List<String> monitorUrlsVideoStart = newsBean.getMonitorUrlsVideoStart();
            // A null or empty URL list becomes a fresh ArrayList so the signed request can still
            // be appended below.
            List<HttpRequestParams> httpRequestParams = ListUtils.isEmpty(monitorUrlsVideoStart) ?
                    new ArrayList<>() : MacroReplaceHelper.replaceMacros(macroReplaceBean, monitorUrlsVideoStart, newsBean.getMonitorReqHeaders());
            // When the macro bean supplies a video play action, it replaces VideoPlayLog both as
            // the Action parameter and as the event name passed to reqReportUrls.
            if (CUSTOM_LOG_HUO_SHAN == (newsBean.getCustomLog())) {
                //火山开始视频播放
                HttpRequestParams reqParams = buildLogUrl(newsBean, macroReplaceBean.getEventTime(),
                        DataMap.create().put("Action", macroReplaceBean.getHuoshanVideoPlayAction() != null ? macroReplaceBean.getHuoshanVideoPlayAction() : "VideoPlayLog")
                                .put("EventTime", macroReplaceBean.getEventTimeSecondString())
                                .putOptional("RootGid", macroReplaceBean.getRootGid())
                );
                if (reqParams != null) {
                    httpRequestParams.add(reqParams);
                }
            }

            if (ListUtils.isEmpty(httpRequestParams)) {
                if (DebugLogUtil.DEBUG) DebugLogUtil.d(TAG, "【**开始播放**】-->[%s] *没有回传链接*", newsBean.getTitle());
            } else {
                if (DebugLogUtil.DEBUG) {
                    DebugLogUtil.d(TAG, "【**开始播放**】-->[%s] 宏:%s", newsBean.getTitle(), macroReplaceBean);
                }
                // reqReportUrls passes no callback, so each start request's outcome is only
                // logged, unlike exposure and click, which store a status.
                reqReportUrls(newsBean, "【**开始播放**】", macroReplaceBean.getHuoshanVideoPlayAction() != null ? macroReplaceBean.getHuoshanVideoPlayAction() : "VideoPlayLog", httpRequestParams);
            }
        }
    }


    public static void reportVEnd(IBaseNews baseNews, @NonNull MacroReplaceBean macroReplaceBean) {
        if (baseNews != null && baseNews instanceof InfoStreamNewsBean) {
            final InfoStreamNewsBean newsBean = (InfoStreamNewsBean) baseNews;
            // Same rule as video start: only Yilad items that already sent an end report are
            // skipped.
            if (newsBean.hasReportVEnd() && InfoNewsUtils.isYiladNews(newsBean)) {
                DebugLogUtil.d(TAG, "【**结束播放**】-->[%s] *已经回传*", newsBean.getTitle());
                return;
            }
            newsBean.setHasReportVEnd(true);

            List<String> reportUrlsVEnd = newsBean.getReportUrlsVEnd();
            List<HttpRequestParams> httpRequestParams = ListUtils.isEmpty(reportUrlsVEnd) ?
                    new ArrayList<>() : MacroReplaceHelper.replaceMacros(macroReplaceBean, reportUrlsVEnd, newsBean.getMonitorReqHeaders());
            // End uses the same action override as start and falls back to VideoOverLog. It also
            // sends the maximum play percent and real play duration strings.
            if (CUSTOM_LOG_HUO_SHAN == (newsBean.getCustomLog())) {
                //火山结束视频播放
                HttpRequestParams reqParams = buildLogUrl(newsBean, macroReplaceBean.getEventTime(),
                        DataMap.create().put("Action", macroReplaceBean.getHuoshanVideoPlayAction() != null ? macroReplaceBean.getHuoshanVideoPlayAction() : "VideoOverLog")
                                .put("EventTime", macroReplaceBean.getEventTimeSecondString())
                                .put("Percent", macroReplaceBean.getVideoMaxPlayPercentString())
                                .put("Duration", macroReplaceBean.getVideoRealPlayDurationString())
                );
                if (reqParams != null) {
                    httpRequestParams.add(reqParams);
                }
            }

            if (ListUtils.isEmpty(httpRequestParams)) {
                if (DebugLogUtil.DEBUG) DebugLogUtil.d(TAG, "【**结束播放**】-->[%s] *没有回传链接*", newsBean.getTitle());
            } else {
                if (DebugLogUtil.DEBUG) {
                    DebugLogUtil.d(TAG, "【**结束播放**】-->[%s] 宏:%s", newsBean.getTitle(), macroReplaceBean);
                }
                reqReportUrls(newsBean, "【**结束播放**】", macroReplaceBean.getHuoshanVideoPlayAction() != null ? macroReplaceBean.getHuoshanVideoPlayAction() : "VideoOverLog", httpRequestParams);
            }
        }
    }

    /**
     * No flag or status is checked here, so every call sends all detail-stay URLs and, for items
     * with the custom log value, a StayLog request.
     */
    public static void reportDetailStayDuration(IBaseNews baseNews, @NonNull MacroReplaceBean macroReplaceBean) {
        if (baseNews != null && baseNews instanceof InfoStreamNewsBean) {
            final InfoStreamNewsBean newsBean = (InfoStreamNewsBean) baseNews;

            List<String> monitorUrlsDetailStayDur = newsBean.getMonitorUrlsDetailStayDur();

            List<HttpRequestParams> httpRequestParams = ListUtils.isEmpty(monitorUrlsDetailStayDur) ?
                    new ArrayList<>() : MacroReplaceHelper.replaceMacros(macroReplaceBean, monitorUrlsDetailStayDur, newsBean.getMonitorReqHeaders());
            // Percent enters through putInt as the read percent, and buildLogUrl later turns it
            // into text, e.g. 75 becomes "75".
            if (CUSTOM_LOG_HUO_SHAN == (newsBean.getCustomLog())) {
                //火山详情停留
                HttpRequestParams reqParams = buildLogUrl(newsBean, macroReplaceBean.getEventTime(),
                        DataMap.create().put("Action", "StayLog")
                                .put("EventTime", macroReplaceBean.getEventTimeSecondString())
                                .putInt("Percent", macroReplaceBean.getReadPercent())
                                .put("StayTime", macroReplaceBean.getNewsDetailStayDurationString())
                );

                if (reqParams != null) {
                    httpRequestParams.add(reqParams);
                }
            }
            if (!ListUtils.isEmpty(httpRequestParams)) {
                if (DebugLogUtil.DEBUG) {
                    DebugLogUtil.d(TAG, "【**详情页停留时长**】-->[%s] 宏:%s", newsBean.getTitle(), macroReplaceBean);
                }
                reqReportUrls(newsBean, "【**详情页停留时长**】", "StayLog", httpRequestParams);
            } else {
                if (DebugLogUtil.DEBUG)
                    DebugLogUtil.d(TAG, "【**详情页停留时长**】-->[%s] *没有回传链接*", newsBean.getTitle());
            }
        }
    }


    /** The item's signed Huoshan log request (CphsSigner), or null when the item carries no ciphertext. */
    @Nullable
    private static HttpRequestParams buildLogUrl(InfoStreamNewsBean newsBean, long eventTime, java.util.Map<String, Object> params) {
        // Copies the parameters into a String map. Each non-null value becomes text through
        // String.valueOf and null values stay null, e.g. Action=ClickLog and Percent=40 become
        // "ClickLog" and "40".
        java.util.Map<String, String> extra = new java.util.HashMap<>();
        for (java.util.Map.Entry<String, Object> e : params.entrySet()) {
            extra.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        ReportRequest request = CphsSigner.buildSignedRequest(newsBean, eventTime, extra);
        // A null signed request gives null, which every caller checks before adding or sending.
        // Otherwise the signed URL and headers are carried over, with true as the third argument.
        return request == null ? null : new HttpRequestParams(request.getUrl(), request.getHeaders(), true);
    }

    /**
     * Enqueues one monitor request through MonitorUtils with a handler that has two parts.
     * onResponse turns the HTTP response into an ErrorInfo, and call receives the final boolean
     * and forwards it to cb, which may be null, as reqReportUrls passes.
     */
    private static void reqReportUrl(@NonNull final InfoStreamNewsBean newsBean, @NonNull final String scene, @Nullable final String event,
                                     final HttpRequestParams requestParams, @Nullable final ResultCallback<Boolean> cb) {
        if (DebugLogUtil.DEBUG) DebugLogUtil.d(TAG, "reqReportUrl %s", requestParams);

        MonitorUtils.ResponseHandler handler = new MonitorUtils.ResponseHandler() {
            @Override
            public void call(Boolean ok) {
                if (DebugLogUtil.DEBUG)
                    DebugLogUtil.d(TAG, "%s回传%s-->[%s], url:%s", scene, ok ? "成功" : "失败", newsBean.getTitle(), requestParams.getUrl());
                ResultCallback.call(cb, ok);
            }

            @Override
            public ErrorInfo onResponse(Response response) {
                if (DebugLogUtil.DEBUG) DebugLogUtil.d(TAG, "onResponse %s, isHuoShanMonitorUrl:%s", response, requestParams.isHuoShanMonitorUrl());
                //火山回传特殊处理，根据返回内容判断结果
                if ( requestParams.isHuoShanMonitorUrl()) {
                    // The body is read only for requests flagged as Huoshan monitor URLs. A result
                    // of "success" counts as success, and an error in the response metadata
                    // becomes an error result.
                    try {
                        ResponseBody body = response.body();
                        if (body != null) {
                            // OkHttp's body.string() consumes the whole body, so it can be read
                            // only once here.
                            final String jsonText = body.string();
                            LogResponseBean logResponseBean = JsonUtils.fromJson(jsonText, LogResponseBean.class);
                            if (DebugLogUtil.DEBUG) DebugLogUtil.d(TAG, "reqReportUrl 火山返回:%s, jsomText:%s", logResponseBean, jsonText);
                            if (logResponseBean != null) {
                                //如果成功就是成功
                                if ("success".equals(logResponseBean.getResult())) {
                                    return MonitorResults.SUCCESS;
                                }

                                //返回火山的错误信息
                                ResponseMetadataBean metadata = logResponseBean.getResponseMetadata();
                                if (metadata != null) {
                                    VolceError error = metadata.getError();
                                    if (error != null) {
                                        // The numeric code goes in as text, followed by the string
                                        // code twice. Example: codeN 100 with code C yields
                                        // error("100", C, C).
                                        return MonitorResults.error(String.valueOf(error.getCodeN()), error.getCode(), error.getCode());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        //解析异常时按成功处理
                    }
                }
                // Reached for non-Huoshan requests and for Huoshan responses with no body,
                // unparsable JSON, a non-success result without error metadata, or an exception
                // while reading. All of these count as success.
                return MonitorResults.SUCCESS;
            }
        };
        // The event name and headers travel with the URL, and the handler is the only path back to
        // the caller's status update.
        MonitorUtils.enqueue(requestParams.getUrl(), event, requestParams.getHeaders(), handler);
    }

    private static void reqReportUrls(@NonNull InfoStreamNewsBean newsBean, @NonNull String scene, @Nullable String event,
                                      List<HttpRequestParams> monitorUrls) {
        // Each request is sent on its own with no callback, so results are only logged and one
        // failure does not stop the rest.
        for (int i = 0; i < monitorUrls.size(); i++) {
            reqReportUrl(newsBean, scene, event, monitorUrls.get(i), null);
        }
    }
}
