package util;

import android.content.Context;

import com.smart.system.commonlib.ScreenUtils;

/** Ad sizes: the ad SDKs take widths in dp. */
public class AdStyleUtils extends ScreenUtils {
    public static int getAdWidth(Context context, int widthPx) {
        return px2dp(context, widthPx);
    }
}
