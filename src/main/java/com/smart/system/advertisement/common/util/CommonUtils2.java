package com.smart.system.advertisement.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

/**
 * Small helpers of the ad module: empty lists, optional SDK classes, the network description.
 */
public final class CommonUtils2 {

    private CommonUtils2() {
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** Removes {@code item} and every cleared reference from a list of weak references, under the list's lock. */
    public static <T> void removeWeak(List<WeakReference<T>> refs, T item) {
        synchronized (refs) {
            Iterator<WeakReference<T>> it = refs.iterator();
            while (it.hasNext()) {
                WeakReference<T> ref = it.next();
                T held = ref == null ? null : ref.get();
                if (held == null || held == item) {
                    it.remove();
                }
            }
        }
    }

    /** Whether an optional ad SDK is in the app (looked up by class name). */
    public static boolean isClassExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** The active network's type name, with its sub type when {@code detail} is set; "none" offline. */
    public static String getNetworkInfo(Context context, boolean detail) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return detail && info.getSubtypeName() != null && !info.getSubtypeName().isEmpty()
                ? info.getTypeName() + "-" + info.getSubtypeName() : info.getTypeName();
    }

    public static String getVersion(Context context, boolean name) {
        return name ? AppOperateUtils.getVersionName(context) : String.valueOf(AppOperateUtils.getVersionCode(context));
    }
}
