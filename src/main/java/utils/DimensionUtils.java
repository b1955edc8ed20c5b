package utils;

import android.content.Context;

import com.smart.system.commonlib.ScreenUtils;

/**
 * Sizes asked of the ad SDKs.
 */
public class DimensionUtils {

    /** The ad width in dp for a view this many pixels wide (the screen width when unknown). */
    public static int getAdWidth(Context context, int viewWidthPx) {
        int px = viewWidthPx > 0 ? viewWidthPx : ScreenUtils.getScreenWidth(context);
        return ScreenUtils.px2dp(context, px);
    }
}
