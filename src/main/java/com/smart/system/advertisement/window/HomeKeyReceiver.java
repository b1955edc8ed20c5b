/*
 * Stops the floating-window service when a system-dialog-close broadcast says the user pressed the
 * home key or the recent-apps button. FloatMonkService registers this receiver in onCreate and
 * unregisters it in onDestroy. The "reason" extra separates the cases, and a lock reason is only
 * logged.
 */
package com.smart.system.advertisement.window;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.smart.system.advertisement.debug.AdDebugLog;

public class HomeKeyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AdDebugLog.logDebug("HomeWatcherReceiver", "onReceive: action: " + action);
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // android.intent.action.CLOSE_SYSTEM_DIALOGS
            String reason = intent.getStringExtra("reason");
            AdDebugLog.logDebug("HomeWatcherReceiver", "reason: " + reason);
            if ("homekey".equals(reason)) {
                // 表示按了home键,程序到了后台
                AdDebugLog.logDebug("HomeWatcherReceiver", "Home Key");
                FloatMonkManager.getInstance().stopFloatMonk(context);
            } else if ("recentapps".equals(reason)) {
                // 表示长按了Home键或者“最近应用列表”的系统按钮
                AdDebugLog.logDebug("HomeWatcherReceiver", "long press home key or activity switch");
                // Recent apps is handled like the home key: the service is stopped and its
                // onDestroy hides the window.
                FloatMonkManager.getInstance().stopFloatMonk(context);
            } else if ("lock".equals(reason)) {
                // 锁屏事件
                AdDebugLog.logDebug("HomeWatcherReceiver", "lock");
            }
        }
    }
}
