/*
 * Helpers for placing a home-screen widget. gotoSetWidget tries the platform pin request where
 * allowed, otherwise opens a guide screen or the app's settings, and returns a result string that
 * setWidgetWithReport sends to analytics. Brand checks pick the path: devices flagged by
 * FeatureFlags.isVivo() get the guide, and devices matched by isXiaomiBrand() first need an app-op
 * check made through a cached reflective call. canRequestPinWidget repeats the same conditions
 * without side effects. isWidgetAdded tells whether any instance of a provider is placed.
 */
package com.smart.system.infostream.ui.launchWidget;

import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.FeatureFlags;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.system.infostream.InfoBroadcastReceiver;

import analytics.Analytics;
import app.log.Logger;

import java.lang.reflect.Method;

/**
 * 设置桌面小部件
 */
public class AppWidgetUtils {
    /**
     * The reflected AppOpsManager method, looked up on first use and reused afterwards.
     */
    private static Method checkOpNoThrowMethod;
    /**
     * Null until the first isXiaomiBrand call, then holds the computed answer for the rest of the
     * process.
     */
    private static Boolean cachedXiaomiBrand;

    /**
     * 引导用户去设置小部件
     */
    public static String gotoSetWidget(Context context, String name, Class<?> cls) {
        // success and needGuide together pick one of three results. Success gives
        // DirectlySetWidget. Failure with needGuide gives GoGuide after the guide screen opens.
        // Failure without it gives GoApplicationDetailsSettings.
        boolean success = false;
        boolean needGuide = true;
        //如果是小米手机就使用独立方式添加小部件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean pinSupported = AppWidgetManager.getInstance(context).isRequestPinAppWidgetSupported();
            if (Logger.debugEnabled) {
                Logger.debugFormat("AppWidgetUtils", "gotoSetWidget cls:%s, isRequestPinAppWidgetSupported:%s", cls, pinSupported);
            }
            if (pinSupported) {
                //优先判断是否是Vivo，再判断是否是小米
                if (FeatureFlags.isVivo()) {
                    if (Logger.debugEnabled) {
                        Logger.debug("AppWidgetUtils", "gotoSetWidget vivo不支持直接添加");
                    }
                } else if (isXiaomiBrand()) {
                    try {
                        // checkOpNoThrowForXiaomi returns -1 on any failure, and -1 is not
                        // MODE_ALLOWED, so a failed check takes the settings path rather than
                        // throwing.
                        int opMode = checkOpNoThrowForXiaomi(AppContext.getContext(), 10017);
                        if (Logger.debugEnabled) {
                            Logger.debugFormat("AppWidgetUtils", "gotoSetWidget i:%d", opMode);
                        }
                        if (opMode == AppOpsManager.MODE_ALLOWED) {
                            success = requestPinAppWidget(context, name, cls);
                        } else {
                            // Clearing needGuide sends the user to the app's details screen
                            // instead of the guide; this is the only branch that returns
                            // GoApplicationDetailsSettings.
                            needGuide = false;
                            Toast.makeText(context, "请在权限设置中允许桌面快捷方式", Toast.LENGTH_LONG).show();
                            gotoAppDetailsSettings(context);
                        }
                    } catch (Exception e) {
                        if (Logger.debugEnabled) {
                            Logger.debugWithThrowable("AppWidgetUtils", "requestPinAppWidget Exception", e);
                        }
                        // Any exception falls back to the guide screen.
                        needGuide = true;
                        success = false;
                    }
                    if (Logger.debugEnabled) {
                        Logger.debugFormat("AppWidgetUtils", "gotoSetWidget isXiaoMiBrand success:%s", success);
                    }
                } else {
                    // 直接添加
                    success = requestPinAppWidget(context, name, cls);
                    if (Logger.debugEnabled) {
                        Logger.debugFormat("AppWidgetUtils", "gotoSetWidget requestPinAppWidget success:%s", success);
                    }
                }
            }
        }
        // Example: on API 30 with pin supported, isVivo false and no brand match, if
        // requestPinAppWidget returns false, LaunchWidgetSettingActivity starts and the result is
        // GoGuide.
        if (success) {
            return "DirectlySetWidget";
        } else {
            if (needGuide) {
                LaunchWidgetSettingActivity.start(context);
                return "GoGuide";
            }
        }
        return "GoApplicationDetailsSettings";
    }

    /**
     * 是否含有小组件(用以判断是否已经添加到桌面)
     */
    public static boolean isWidgetAdded(Context context, Class<?> cls) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, cls));
        // Any placed instance of the provider counts, and a null or empty id array means none is
        // placed.
        return ids != null && ids.length > 0;
    }

    public static boolean isXiaomiBrand() {
        if (cachedXiaomiBrand == null) {
            // Manufacturer, brand and model are each lowercased and searched for the substring, so
            // a match in any one of them is enough.
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            String brand = Build.BRAND.toLowerCase();
            String model = Build.MODEL.toLowerCase();
            cachedXiaomiBrand = manufacturer.contains("xiaomi") || brand.contains("xiaomi") || model.contains("xiaomi");
        }
        return cachedXiaomiBrand;
    }

    public static boolean requestPinAppWidget(Context context, String name, Class<?> appWidgetClass) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName componentName = new ComponentName(context, appWidgetClass);
                // The success broadcast goes to InfoBroadcastReceiver with a fixed action and
                // carries the name as the widgetName extra.
                Intent callbackIntent = new Intent(context, InfoBroadcastReceiver.class);
                callbackIntent.setAction("com.smart.system.info.ADD_APPWIDGET_CALLBACK");
                callbackIntent.putExtra("widgetName", name);
                int flags = PendingIntent.FLAG_UPDATE_CURRENT;
                // From API 31 (S) a PendingIntent must declare its mutability. It is made mutable
                // so the system can add extras to the callback when the widget is pinned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
                }
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
                // request, because extras don't affect PendingIntent matching, so a later request
                // replaces the widgetName of an earlier pending one.
                PendingIntent successCallback = PendingIntent.getBroadcast(context, 0,
                        callbackIntent, flags);
                // True means only that the request reached the launcher; the broadcast is sent
                // later, and only if the user accepts.
                boolean result = appWidgetManager.requestPinAppWidget(componentName, null, successCallback);
                Logger.debugFormat("AppWidgetUtils", "requestPinAppWidget...result:%s", result);
                return result;
            } catch (Exception e) {
                Logger.debugWithThrowable("AppWidgetUtils", "requestPinAppWidget Exception", e);
            }
        }
        // Returns false below API 26 or on any exception.
        return false;
    }

    public static String setWidgetWithReport(Context context, String name, String from, Class<?> appWidgetClass) {
        // The report is sent after gotoSetWidget has already shown a toast or started an activity,
        // with the class simple name sent as whichWidget.
        String result = gotoSetWidget(context, name, appWidgetClass);
        Analytics.onEvent(AppContext.getContext(), "info_set_widget_result", DataMap.create().
                putNullableString("whichWidget", appWidgetClass.getSimpleName()).
                putNullableString("from", from).
                putNullableString("result", result)
        );
        return result;
    }

    private static void gotoAppDetailsSettings(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets a non-Activity context start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //跳转到应用详情设置界面
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI selects this app's own details page.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);

        CollectionUtils.startActivity(context, intent);
    }

    private static int checkOpNoThrowForXiaomi(Context context, int op) {
        int result = -1;
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            String pkgName = context.getPackageName();
            final int uid = context.getApplicationInfo().uid;

            // The int, int, String overload is looked up once and reused.
            if(checkOpNoThrowMethod == null){
                checkOpNoThrowMethod = Class.forName(AppOpsManager.class.getName()).getDeclaredMethod
                        ("checkOpNoThrow", int.class, int.class, String.class);
            }
            // The returned mode is unboxed to int, and any failure, including a missing service or
            // method, leaves the result at -1.
            result = (int) checkOpNoThrowMethod.invoke(manager, op, uid, pkgName);
            if (Logger.debugEnabled) {
                Logger.debugFormat("AppWidgetUtils", "checkOpNoThrowForXiaomi code:%s result:%s", op, result);
            }
        } catch (Exception e) {
            if (Logger.debugEnabled) {
                Logger.debugWithThrowable("AppWidgetUtils", "checkOpNoThrowForXiaomi Exception", e);
            }
        }
        return result;
    }

    public static boolean canRequestPinWidget() {
        // The conditions are checked left to right and stop at the first false one, so the
        // reflective app-op check runs only for matched brands on API 26 and up with pin support.
        // These are the same conditions as the direct-pin path of gotoSetWidget.
        return !FeatureFlags.isVivo()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && AppWidgetManager.getInstance(AppContext.getContext()).isRequestPinAppWidgetSupported()
                && (!AppWidgetUtils.isXiaomiBrand() || checkOpNoThrowForXiaomi(AppContext.getContext(), 10017) == AppOpsManager.MODE_ALLOWED);
    }

}
