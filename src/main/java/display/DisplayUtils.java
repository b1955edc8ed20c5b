package display;

import android.content.Context;

import com.smart.system.commonlib.ScreenUtils;

/** Screen metrics. */
public class DisplayUtils extends ScreenUtils {
    /** The height of the app's display area (the display metrics leave out the navigation bar). */
    public static int getContentHeight(Context context) {
        return getScreenHeight(context);
    }
}
