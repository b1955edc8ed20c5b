package web;

import android.content.Context;

import com.smart.system.commonlib.DeviceUtils;

/** The user agent the app sends: the system WebView's default. */
public class UserAgentUtils {
    public static String getUserAgent(Context context) {
        return DeviceUtils.getDefaultUserAgent(context);
    }
}
