/*
 * Maps the font screen's six levels to system font scales, reads and writes
 * Settings.System.FONT_SCALE, and matches the current scale back to a level within 0.01.
 * restoreFontScale ties these to FontScaleManager: once writing is allowed, it writes the chosen
 * level's scale and, on success, saves that level together with the scale read just before the
 * write. The other methods open the system's live-wallpaper, app-details and settings screens,
 * falling back or logging when no activity handles an intent. They also read the app's deep-link
 * scheme from manifest meta-data and check the notification and overlay permissions.
 */
package com.smart.system.fontscale;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.smart.system.commonlib.AppContextHolder;

import result.Result;

/** The system font scale, the live wallpaper and the permission screens, as the font-size screens use them. */
public final class FontScaleUtils {
    /** The six levels of the font screen, 0 to 5: their names and system font scales. */
    private static final String[] LEVEL_NAMES = {"标准", "大", "较大", "超大", "特大", "巨大"};
    /**
     * These scales are indexed in step with LEVEL_NAMES, so the two arrays must keep the same
     * length, because getConfig clamps against this array only.
     */
    private static final float[] LEVEL_SCALES = {1.0f, 1.15f, 1.3f, 1.45f, 1.6f, 1.75f};

    private FontScaleUtils() {
    }

    public static NotificationConfig getConfig(int level) {
        // A level out of range is clamped rather than rejected: -3 gives level 0 (1.0) and 9 gives
        // level 5 (1.75).
        int i = Math.max(0, Math.min(level, LEVEL_SCALES.length - 1));
        return new NotificationConfig(LEVEL_NAMES[i], LEVEL_SCALES[i]);
    }

    public static float getSystemFontScale(Context context, float def) {
        return Settings.System.getFloat(context.getContentResolver(), Settings.System.FONT_SCALE, def);
    }

    /** The level whose scale the system has now, or null when it has another. */
    public static Integer getSystemFontScaleLevel() {
        float scale = getSystemFontScale(AppContextHolder.getContext(), 1.0f);
        for (int i = 0; i < LEVEL_SCALES.length; i++) {
            // The tolerance absorbs float error in the stored setting: a system scale of 1.3
            // matches level 2, while 1.1 matches no level and gives null.
            if (Math.abs(LEVEL_SCALES[i] - scale) < 0.01f) {
                return i;
            }
        }
        return null;
    }

    /** Writes the system font scale (needs WRITE_SETTINGS): true when written. */
    public static Result<Boolean> applyFontScale(Context context, float scale) {
        try {
            // putFloat returns false when the write fails, and the SecurityException thrown
            // without WRITE_SETTINGS is caught below and returned with the value false.
            boolean written = Settings.System.putFloat(context.getContentResolver(), Settings.System.FONT_SCALE, scale);
            return new Result<>(written, null);
        } catch (RuntimeException e) {
            return new Result<>(false, e);
        }
    }

    /** After the write-settings screen: applies the level the user chose before it, when writing is now allowed. */
    public static void restoreFontScale(int level) {
        Context context = AppContextHolder.getContext();
        // Without the permission nothing is written or saved, so the previously saved level stays.
        if (Settings.System.canWrite(context)) {
            NotificationConfig config = getConfig(level);
            // The scale is read before the write, so the saved config records the scale the system
            // had just before this change.
            float original = getSystemFontScale(context, 1.0f);
            if (applyFontScale(context, config.getScale()).getValue()) {
                FontScaleManager.getInstance().saveConfig(config, original);
            }
        }
    }

    /** The scheme of the app's deep links: the "scheme" meta-data of its deep-link activity. */
    public static String getAppScheme() {
        Context context = AppContextHolder.getContext();
        try {
            // GET_META_DATA is needed for metaData to be filled. The first activity that declares
            // a "scheme" entry wins, and null is returned when none does.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    if (activity.metaData != null && activity.metaData.getString("scheme") != null) {
                        return activity.metaData.getString("scheme");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // the app itself is always found
        }
        return null;
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isNotificationEnabled(Context context) {
        return areNotificationsEnabled(context);
    }

    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static boolean isLiveWallpaperSet(Context context, Class<?> service) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        // This is true only when the current wallpaper is a live one whose component is exactly
        // the given service of this app; a static wallpaper has no WallpaperInfo.
        return info != null && new ComponentName(context, service).equals(info.getComponent());
    }

    /** Opens the system's live-wallpaper preview of the service (the chooser where it has none), for a result. */
    public static void setLiveWallpaper(Activity activity, Class<?> service, int requestCode) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, service));
        try {
            // If the device has no preview screen for a given component, this falls back to the
            // generic live-wallpaper chooser. If neither screen exists, only a log entry is made
            // and no result comes back.
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), requestCode);
            } catch (ActivityNotFoundException none) {
                FontScaleLogger.logError("FontScaleUtils", "no wallpaper picker", none);
            }
        }
    }

    public static void setWallpaperForResult(Activity activity, Class<?> service, int requestCode) {
        setLiveWallpaper(activity, service, requestCode);
    }

    /** The app's page in the system settings (where its permissions are), for a result. */
    public static void openPermissionSettings(Activity activity, boolean forResult, int requestCode) {
        // The "package:" URI selects this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            if (forResult) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            FontScaleLogger.logError("FontScaleUtils", "no settings screen", e);
        }
    }

    public static void openWallpaperSettings(Activity activity, boolean forResult, int requestCode) {
        openPermissionSettings(activity, forResult, requestCode);
    }

    public static Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned directly, without drawing.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1, as a ColorDrawable does; it is drawn into
        // a 1x1 bitmap instead, because createBitmap would fail on that size.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
