package network;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.smart.system.commonlib.util.NetWorkUtils;

/** The feed code's names for {@link NetWorkUtils}, and the carrier name. */
public class NetworkUtils extends NetWorkUtils {

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkEnabled(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** The SIM operator's name, empty when unknown. */
    public static String getCarrier(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
