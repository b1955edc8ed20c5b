/*
 * An OkHttp interceptor that rewrites each outgoing request and then inspects the reply. It may
 * switch the scheme to https based on the request's tag, adds an "Rss" header computed from the
 * URL's "uid" and "t" query values, adds a User-Agent and a timestamp header, and re-attaches the
 * tag. After the call it passes the response to RssSigner.checkResponse and, on a 2xx reply, feeds
 * the server's Date header into TimeUtils.syncServerTime.
 */
package net.taltatia;

import android.app.Application;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.TimeUtils;

import java.io.IOException;
import java.util.Date;

import util.AppLogger;
import web.UserAgentUtils;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.DatesKt;

/** 添加header */
public class HttpHeaderInterceptor implements Interceptor {

    private static final String TAG = "HttpHeaderInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Application app = AppContext.getInstance().getApplication();
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        RequestTag requestTag = request.tag(RequestTag.class);
        if (AppLogger.DEBUG) {
            AppLogger.log(TAG, "requestTag:%s", requestTag);
        }
        String url = httpUrl.toString();
        String host = httpUrl.host();
        // The upgrade needs a tag with https set; untagged requests keep their URL as is.
        if (requestTag != null && requestTag.isHttps()) {
            // a server that the setting points at keeps its own scheme
            if (url.startsWith("http://") && !BaseUrls.isSet()) {
                url = url.replace("http://", "https://");
            }
        }
        // This is null when the URL has no "t" parameter; then no timestamp header is sent, though
        // the null still goes to createRss.
        String timestamp = httpUrl.queryParameter("t");
        // 签名参数
        String rss = RssSigner.createRss(app, httpUrl.queryParameter("uid"), timestamp);
        Request.Builder requestBuilder = request.newBuilder()
                .url(url) //链接重写
                .header("Rss", rss) //验签
                .tag(RequestTag.class, requestTag); //请求标记
        String userAgent = UserAgentUtils.getUserAgent(app);
        if (userAgent != null) {
            requestBuilder.header("User-Agent", userAgent);
        }
        if (timestamp != null) {
            requestBuilder.header("timestamp", timestamp);
        }
        Response response = chain.proceed(requestBuilder.build());
        if (AppLogger.isLoggable()) {
        String tag = "HttpHeaderInterceptor";
            long receivedResponseAtMillis = response.receivedResponseAtMillis();
            long sentRequestAtMillis = response.sentRequestAtMillis();
            if (AppLogger.DEBUG) {
                AppLogger.log(tag, "receivedResponseAtMillis[%d]-sentRequestAtMillis[%d]=[%d]", receivedResponseAtMillis, sentRequestAtMillis, (receivedResponseAtMillis - sentRequestAtMillis));
            }
        }
        RssSigner.checkResponse(app, response);
        Headers headers = response.headers();
        // 获取返回数据中的时间
        if (response.isSuccessful()) {
            String dateStr = headers.get("Date");
            if (AppLogger.DEBUG) {
                AppLogger.log(TAG, "dateStr:%s", dateStr);
            }
            if (dateStr != null) {
                // toHttpDateOrNull gives null for a value it cannot parse as an HTTP date.
                Date date = DatesKt.toHttpDateOrNull(dateStr);
                TimeUtils.syncServerTime(date);
            }
        }
        return response;
    }
}
