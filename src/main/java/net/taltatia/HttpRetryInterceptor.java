/*
 * An OkHttp interceptor that sends the request, then may inspect a successful JSON body for two
 * purposes chosen by the request's tag: a retry when the server answers code 1003 or 1004, and
 * error reports when the body is empty or fails to parse. A retry needs a positive signature retry
 * count on the tag; reporting needs both the app config switch and the tag flag. A retry rebuilds
 * the "Rss" header from the original URL's "uid" and "t", closes the first response and sends the
 * request once more with the tag count lowered by one.
 */
package net.taltatia;

import android.app.Application;
import android.text.TextUtils;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.JsonUtils;
import com.smart.system.commonlib.network.JsonResult;

import java.io.IOException;

import k3.ErrorInfo;
import k3.EventReport;
import util.AppLogger;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRetryInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Application app = AppContext.getInstance().getApplication();
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        RequestTag requestTag = request.tag(RequestTag.class);
        String encodedPath = httpUrl.encodedPath();
        Response response = chain.proceed(request);
        RssSigner.checkResponse(app, response);
        // A null tag turns both features off, so untagged requests pass through unchanged.
        boolean shouldSignatureAuthFailedRetry = requestTag != null && requestTag.getSignatureRetryCount() > 0;
        boolean shouldAnalysisMalformedJsonException = AppContext.getConfig().isJsonErrorReportEnabled() && requestTag != null && requestTag.shouldAnalysisMalformedJsonException();
        if (AppLogger.DEBUG) {
            AppLogger.log("HttpRetryInterceptor", "requestTag:%s, path:%s, shouldSignatureAuthFailedRetry:%s, shouldAnalysisMalformedJsonException:%s", requestTag, encodedPath, shouldSignatureAuthFailedRetry, shouldAnalysisMalformedJsonException);
        }
        if (response != null && (shouldSignatureAuthFailedRetry || shouldAnalysisMalformedJsonException)) {
            // 1、请求成功
            boolean codeSignatureAuthFailed = false;
            // Non-2xx responses are neither parsed nor reported, so codeSignatureAuthFailed stays
            // false and no retry happens for them.
            if (response.isSuccessful()) {
                String jsonText = null;
                try {
                    // peekBody copies the body without consuming it, so the caller can still read
                    // the original response; a read failure leaves jsonText null and is handled
                    // like an empty body.
                    jsonText = response.peekBody(Long.MAX_VALUE).string();
                } catch (Exception ignore) {
                }
                //1.1、不是json数据或者json解析异常时不进行重试
                if (AppLogger.DEBUG) {
                    AppLogger.log("HttpRetryInterceptor", "path:%s, jsonText:%s", encodedPath, jsonText);
                }
                if (!TextUtils.isEmpty(jsonText)) {
                    JsonResult jsonResult = null;
                    Exception fromJsonError = null;
                    try {
                        // The body is parsed into the generic JsonResult here only to read its
                        // code.
                        jsonResult = JsonUtils.GSON.fromJson(jsonText, JsonResult.class);
                    }  catch (Exception e) {
                        fromJsonError = e;
                        if (AppLogger.DEBUG) {
                            AppLogger.error("HttpRetryInterceptor", "json 解析异常", e);
                        }
                    }
                    //1.2、json数据的code=1003或code=1004时进入重试
                    if (AppLogger.DEBUG) {
                        AppLogger.log("HttpRetryInterceptor", "path:%s, jsonResult:%s", encodedPath, jsonResult);
                    }
                    // Example: a body with code 1004 and a tag count of 2 makes this true, and one
                    // retry follows with the count set to 1 on the new tag.
                    codeSignatureAuthFailed = jsonResult != null && (jsonResult.getCode() == 1003 || jsonResult.getCode() == 1004) ;

                    // 上报信息
                    if (shouldAnalysisMalformedJsonException) {
                        if (fromJsonError != null) {
                            // 1.3、json解析异常时上报
                            EventReport report = new EventReport<>();
                            report.setEvent("jsonError" + encodedPath);
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setJsonText(jsonText);
                            errorInfo.setPath(encodedPath);
                            errorInfo.setErrorClass(fromJsonError.getClass().getName());
                            errorInfo.setErrorMessage(fromJsonError.getMessage());
                            report.setData(errorInfo);
                            RssSigner.reportEvent(report);
                        } else if (jsonResult == null) {
                            EventReport report = new EventReport<>();
                            report.setEvent("jsonError" + encodedPath);
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setJsonText(jsonText);
                            errorInfo.setPath(encodedPath);
                            report.setData(errorInfo);
                            RssSigner.reportEvent(report);
                        }
                    }
                } else {
                    // 1.4、jsonText为空时也需要上报
                    if (shouldAnalysisMalformedJsonException) {
                        EventReport report = new EventReport<>();
                        report.setEvent("jsonError" + encodedPath);
                        // Here the event data is a plain string rather than an ErrorInfo.
                        report.setData("jsonText is null");
                        RssSigner.reportEvent(report);
                    }
                }

            }

            // 2、签名校验失败重试机制
            if (AppLogger.DEBUG) {
                AppLogger.log("HttpRetryInterceptor", "codeSignatureAuthFailed:%s", codeSignatureAuthFailed);
            }
            if (codeSignatureAuthFailed && shouldSignatureAuthFailedRetry) {
                // The copy keeps the original tag's other settings and only lowers the count. This
                // interceptor retries at most once per call, whatever the count.
                RequestTag retryTag = new RequestTag(requestTag).setSignatureRetryCount(requestTag.getSignatureRetryCount() - 1);
                String timestamp = httpUrl.queryParameter("t");
                // 签名参数
                String rss = RssSigner.createRss(app, httpUrl.queryParameter("uid"), timestamp);
                Request newRequest = request.newBuilder().header("Rss", rss).tag(RequestTag.class, retryTag).build();
                // The first response is closed before proceeding again so its connection is
                // released.
                response.close();
                response = chain.proceed(newRequest);
            }
        }
        return response;
    }
}
