package util;

import android.content.Context;

import com.smart.system.commonlib.util.NetWorkUtils;

/**
 * Device facts the feed's events carry.
 */
public class InfoStreamUtil {

    /** 0 no network, 1 wifi, 2 mobile. */
    public static int getNetType(Context context) {
        return NetWorkUtils.getNetworkType(context);
    }
}
