package com.smart.system.fontscale;

/**
 * The font-size module's usage events (page views, clicks and results of the font, wallpaper and notification
 * settings). The module has no analytics service of its own here: events go to the log.
 */
public final class DateChangeHandler {

    private DateChangeHandler() {
    }

    private static void report(String event, Object... values) {
        StringBuilder text = new StringBuilder(event);
        for (Object value : values) {
            text.append(' ').append(value);
        }
        FontScaleLogger.log("Stats", text.toString());
    }

    public static void onDateChanged() {
        report("live_wallpaper_daily");
    }

    public static void reportPageView(String source) {
        report("fontscale_page", source);
    }

    public static void reportFontScaleClick(String source, String name, boolean canWrite) {
        report("fontscale_click", source, name, canWrite);
    }

    public static void reportFontScaleResult(String source, boolean ok, String name, String reason, boolean canWrite) {
        report("fontscale_result", source, ok, name, reason, canWrite);
    }

    public static void reportWallpaperClick(String source) {
        report("wallpaper_click", source);
    }

    public static void reportWallpaperResult(String source, boolean ok, String type, String reason) {
        report("wallpaper_result", source, ok, type, reason);
    }

    public static void reportNotificationClick(String source) {
        report("notification_click", source);
    }

    public static void reportNotificationResult(String source, boolean ok, String reason) {
        report("notification_result", source, ok, reason);
    }
}
