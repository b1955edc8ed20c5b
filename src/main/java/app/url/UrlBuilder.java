/*
 * Builds request URLs from the environment's base host, a path, common app and device parameters
 * and optional caller parameters. buildUrl joins the pieces. buildCommonParams collects app
 * version, Android SDK level, language, channel and MCC. encodeParams form-encodes the pairs and
 * drops those without a value.
 */
package app.url;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.smart.sdk.zhitouadvertise.JJZhitouAdSDK;
import com.smart.system.commonlib.DeviceUtils;

import host.HostConfig;
import env.EnvConfig;
import appinfo.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class UrlBuilder {
    /**
     * Chooses the test or production host from EnvConfig on every call.
     */
    private static String getBaseUrl() {
        String baseUrl = "";
        if (TextUtils.isEmpty(baseUrl)) {
            if (EnvConfig.isTestEnv()) {
                baseUrl = HostConfig.testUrl;
            } else {
                baseUrl = HostConfig.prodUrl;
            }
        }
        return baseUrl;
    }

    private static String buildCommonParams(Context context) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String appVersion = AppInfo.getAppVersion();
        params.add(new BasicNameValuePair("", appVersion));
        String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        params.add(new BasicNameValuePair("", sdkVersion));
        String language = Locale.getDefault().getLanguage();
        params.add(new BasicNameValuePair("", language));
        String channel = JJZhitouAdSDK.getConfig().getChannel();
        params.add(new BasicNameValuePair("", channel));
        String mcc = DeviceUtils.getMcc(context);
        params.add(new BasicNameValuePair("", mcc));
        // Values that are null or empty, for example a missing MCC, are left out of the query by
        // encodeParams.
        return encodeParams(params, "utf-8");
    }

    public static String buildUrl(Context context, String path, List<NameValuePair> params) {
        String baseUrl = getBaseUrl() + path;
        StringBuilder builder = new StringBuilder();
        // The common query is appended right after the path with no separator added here, so any
        // "?" must already be in the base URL or path. For example, path "/a?", common "x=1" and
        // caller pair k=v give base + "/a?x=1&k=v".
        builder.append(baseUrl).append(buildCommonParams(context));
        baseUrl = builder.toString();
        // Caller parameters are skipped when the list is null or empty, and otherwise joined after
        // "&".
        if ((params != null) && (params.size() > 0)) {
            builder = new StringBuilder();
            ((StringBuilder) builder).append(baseUrl).append("&").append(encodeParams(params, "utf-8"));
            baseUrl = builder.toString();
        }
        return baseUrl;
    }

    private static String encodeParams(List<? extends NameValuePair> params, String charset) {
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        if (params != null) {
            Iterator<? extends NameValuePair> iterator = params.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                NameValuePair pair = (NameValuePair) iterator.next();
                if ((pair != null) && (!TextUtils.isEmpty(pair.getValue()))) {
                    paramsList.add(pair);
                }
            }
        }
        // URLEncodedUtils.format joins name=value pairs with "&" and form-encodes them as UTF-8,
        // so a value "b c" for name a becomes "a=b+c".
        return URLEncodedUtils.format(paramsList, "utf-8");
    }
}
