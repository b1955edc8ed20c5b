/*
 * Static holder for one overlay window hosting DragFloatView. show creates the view and its
 * LayoutParams, wires a tap to finish this process's current top activity, and adds the view
 * through WindowManager; hide and removeImmediately take it off again. The state lives in static
 * fields shared by all calls, and each show overwrites floatView and layoutParams. The top
 * activity is found by reading the top task's class name from ActivityManager and then matching it
 * against live instances in ActivityThread through reflection.
 */
package com.smart.system.advertisement.window;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.smart.system.advertisement.debug.AdDebugLog;

import java.lang.reflect.Field;
import java.util.List;

public class FloatWindow {

    /**
     * Holds the view from the most recent show; hide and removeImmediately act only on this one.
     */
    private static DragFloatView floatView;

    /**
     * Set only after addView succeeds. It is cleared by removeImmediately but not by hide.
     */
    private static boolean isShowing;

    private static WindowManager windowManager;
    private static WindowManager.LayoutParams layoutParams;

    public static void show(Context context) {
        try {
            layoutParams = new WindowManager.LayoutParams();
            windowManager = getWindowManager(context);
            floatView = new DragFloatView(context);
            setupCloseListener(context);
            AdDebugLog.logDebug("FloatWindow", "createFloatWindow ->" + Build.VERSION.SDK_INT);
            // Android O (API 26) and later need TYPE_APPLICATION_OVERLAY, and earlier versions use
            // TYPE_PHONE. Without overlay permission, addView throws and the catch swallows it,
            // leaving isShowing false.
            layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            //设置图片可以透明
            layoutParams.format = PixelFormat.RGBA_8888;
            // FLAG_NOT_FOCUSABLE lets key input go to the windows beneath, while touches on the
            // view still reach DragFloatView.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            //设置Window flag

            layoutParams.gravity = Gravity.START | Gravity.TOP;
            //调整悬浮窗口至左上角
            //以屏幕左上角为原点,设置x,y初始值
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;

            // With START|TOP gravity, x and y are offsets from the top-left corner. Setting x to
            // the screen width, for example 1080 on a display 1080 px wide, asks for the right
            // edge.
            layoutParams.x = screenWidth;
            layoutParams.y = 0;
            //设置悬浮窗口长宽数据
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The view gets the same params object, so its drags edit the live window position.
            floatView.setParams(layoutParams);
            /*------------------- 显示悬浮窗口 ---------------------*/
            windowManager.addView(floatView, layoutParams);
            isShowing = true;
        } catch (Exception e) {
        }
    }

    public static void hide() {
        try {
            boolean attachedToWindow = floatView.isAttachedToWindow();
            // Removal requires all three conditions: an earlier successful show, the view still
            // attached, and a window manager.
            if (isShowing && attachedToWindow && windowManager != null) {
                windowManager.removeView(floatView);// 隐藏悬浮窗
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取当前包名和类
     */
    private static String getTopActivityName(Context aContext) {
        ActivityManager am = (ActivityManager) aContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            AdDebugLog.logDebug("FloatWindow", "getTopTask am null");
            return null;
        }
        // Up to 10 tasks are requested, but only the first one, the most recent task, is used.
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(10);
        ComponentName cn = rti.get(0).topActivity;
        if (null == cn) {
            return null;
        }
        AdDebugLog.logDebug("FloatWindow", "getTopTask = " + cn.getClassName());
        return cn.getClassName();
    }

    private static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * 关闭顶部Activity并移除悬浮窗
     */
    private static void finishTopActivity(Context aContext) {
        AdDebugLog.logDebug("FloatWindow", "shutdownFirstTask->");
        Activity curRewardActivity = findTopActivity(aContext);
        if (curRewardActivity == null) {
            return;
        }
        // An activity that is already finishing is left alone and the window stays. Otherwise the
        // activity is finished and the overlay is removed at once.
        if (!curRewardActivity.isFinishing()) {
            curRewardActivity.finish();
            //立即移除悬浮窗
            removeImmediately();
        }
    }

    /**
     * 选择最顶层Activity
     */
    private static Activity findTopActivity(Context aContext) {
        AdDebugLog.logDebug("FloatWindow", "getCurRewardActivity ->");

        try {
            String topActivityStr = getTopActivityName(aContext);
            if (TextUtils.isEmpty(topActivityStr)) {
                return null;
            }
            // ActivityThread.mActivities holds one record per activity of this process. Each
            // record carries the Activity instance in a field named "activity", which is read
            // below through reflection.
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            ArrayMap activities = (ArrayMap) activitiesField.get(activityThread);

            if (activities == null) {
                return null;
            }
            for (Object activityRecord : activities.keySet()) {
                Object pAct = activities.get(activityRecord);
                // A null record or a null activity ends the search with null instead of moving on
                // to the next entry.
                if (pAct == null) {
                    return null;
                }
                Field activityField = pAct.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(pAct);
                if (activity == null) {
                    return null;
                }
                // Class.toString() returns "class " followed by the full name, so substring(6)
                // leaves the fully qualified class name to compare with the top task's class name.
                String pAct2Str = activity.getClass().toString().substring(6);
                AdDebugLog.logDebug("FloatWindow", "topActivityStr= " + pAct2Str);
                if (topActivityStr.equals(pAct2Str)) {
                    return activity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 立即移除View
     */
    public static void removeImmediately() {
        try {
            if (isShowing) {
                // removeViewImmediate detaches the view before returning, unlike the queued
                // removeView used by hide.
                windowManager.removeViewImmediate(floatView);// 隐藏悬浮窗
            }
            // Reset even when nothing was showing, so hide and removeImmediately do nothing until
            // show succeeds again.
            isShowing = false;
        } catch (Exception e) {
        }
    }

    /**
     * The tapped view is ignored; the close always targets the top activity.
     */
    private static void onClose(Context context, View view) {
        AdDebugLog.logDebug("FloatWindow", "onClose ->");
        finishTopActivity(context);
    }

    private static void setupCloseListener(Context context) {
        // The lambda keeps the context given to show, which FloatMonkService passes as itself.
        floatView.setOnCloseListener((view -> {
            onClose(context, view);
        }));
    }

}
