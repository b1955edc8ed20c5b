package util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/** Applies the in-app font scale to an activity's context or resources. */
public class AdEventTracker {

    /** A context whose configuration carries the font scale (API 25 and up). */
    public static Context wrapFontScale(String label, Context context, float fontScale) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.fontScale = fontScale;
        AppLogger.debug("AdEventTracker", label + " fontScale:" + fontScale);
        return context.createConfigurationContext(config);
    }

    /** Sets the font scale on the resources in place (API 24 and below). */
    public static void applyFontScale(Resources resources, float fontScale) {
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != fontScale) {
            configuration.fontScale = fontScale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
