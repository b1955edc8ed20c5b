/*
 * Reads this app's version name, version code and package from the PackageManager, checks whether
 * another package is installed, and compares dotted version strings.
 */
package com.smart.system.advertisement.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's own version and package, installed apps, and version comparison.
 */
public final class AppOperateUtils {

    private AppOperateUtils() {
    }

    /**
     * Returns null when the package lookup fails, which the two version getters turn into an empty
     * name and code 0.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    /** Compares dotted versions part by part as numbers: "3.10.0" is at least "3.9.0.0". */
    public static boolean isVersionAtLeast(String version, String least) {
        String[] a = version.split("\\.");
        String[] b = least.split("\\.");
        // Missing parts count as 0, so 1.2 equals 1.2.0. The first differing part decides, equal
        // versions return true, and both strings must be non-null.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return true;
    }

    private static int parse(String s) {
        try {
            // Non-digits are stripped first, so 2-beta reads as 2; an empty result or a number
            // past int range throws and becomes 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
