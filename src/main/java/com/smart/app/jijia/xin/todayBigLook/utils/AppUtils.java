package com.smart.app.jijia.xin.todayBigLook.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.smart.app.jijia.xin.todayBigLook.RestartService;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class AppUtils {
    private static final Gson GSON = new Gson();

    private AppUtils() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    /** Adds item unless it is null or already in list. */
    public static <T> void addItem(List<T> list, T item) {
        if (list != null && item != null && !list.contains(item)) {
            list.add(item);
        }
    }

    public static String describe(Object o) {
        if (o instanceof Collection) {
            return o.getClass().getSimpleName() + "[size=" + ((Collection<?>) o).size() + "]";
        }
        return String.valueOf(o);
    }

    public static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Null when json is null or does not parse. */
    public static <T> T fromJson(String json, Type type) {
        try {
            return json == null ? null : GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    /** The installed version code of packageName, or -1 when it is not installed. */
    public static long getVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return getVersionCode(context, packageName) >= 0;
    }

    /**
     * Restarts the app (after a display setting change): RestartService, in its own process, kills
     * process pid and starts the app again.
     */
    public static void restartProcess(Activity activity, int pid) {
        activity.startService(new Intent(activity, RestartService.class).putExtra("pid", pid));
        activity.finish();
    }
}
