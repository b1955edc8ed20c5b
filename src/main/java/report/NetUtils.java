package report;

import android.content.Context;

import com.smart.system.commonlib.util.NetWorkUtils;

/**
 * The network state as events report it: "wifi", "mobile" or "none".
 */
public class NetUtils {

    public static String getNetworkState(Context context) {
        switch (NetWorkUtils.getNetworkType(context)) {
            case NetWorkUtils.NETWORK_WIFI:
                return "wifi";
            case NetWorkUtils.NETWORK_MOBILE:
                return "mobile";
            default:
                return "none";
        }
    }
}
