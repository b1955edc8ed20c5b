package com.smart.system.fontscale;

/** Reports a wallpaper result from the permission screen (same event as DateChangeHandler's). */
public final class WallpaperStatsReporter {

    private WallpaperStatsReporter() {
    }

    public static void report(String source, boolean ok, String type, String reason) {
        DateChangeHandler.reportWallpaperResult(source, ok, type, reason);
    }
}
