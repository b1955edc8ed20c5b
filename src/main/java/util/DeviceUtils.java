/*
 * Reads device facts from the Build constants, turning a null into an empty string, and reads the
 * screen width in pixels from the context's display metrics.
 */
package util;

import android.content.Context;
import android.os.Build;

/** Device facts for the news requests: maker, model and screen width. */
public class DeviceUtils {

    /**
     * The root locale keeps the lowercasing the same whatever the device language is.
     */
    public static String getMakerId() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(java.util.Locale.ROOT);
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getModelId() {
        return Build.DEVICE == null ? "" : Build.DEVICE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
