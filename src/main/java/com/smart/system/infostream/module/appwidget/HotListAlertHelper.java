/*
 * Decides whether to show a dialog that asks the user to pin the 4x2 hot-list widget to the home
 * screen, and shows it when allowed. showHotListAlert passes through a chain of checks and stops
 * at the first that fails: alive days, search and hot-list settings, pin support, whether the
 * provider is declared, whether the widget is already added, and a stored show count and spacing.
 * When all checks pass, it saves the updated throttle state and then shows the dialog. It also
 * holds a one-shot flag, set by produceClickSearchResultMessage and cleared by
 * consumeClickSearchResultMessage, plus a cached result of the provider lookup.
 */
package com.smart.system.infostream.module.appwidget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Size;

import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.data.AdDataManager;
import com.smart.system.commonlib.DateUtils;
import display.DisplayUtils;
import com.smart.system.infostream.R;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.search.data.SearchSettings;
import com.smart.system.infostream.ui.launchWidget.AppWidgetUtils;
import com.smart.system.infostream.ui.launchWidget.NewsWidgetDialog;
import com.smart.system.infostream.ui.launchWidget.NewsWidgetAutoAlertParams;
import com.smart.system.infostream.ui.launchWidget.PreferenceHelper;

import dialog.DialogClickListener;

import java.util.Date;

public class HotListAlertHelper {
    static final String TAG = "HotListAlertHelper";

    /**
     * 用于标记是否是通过搜索结果页设置桌面Widget小组件
     */
    private Boolean mClickSearchResultMessage;

    /**
     * Stays null until the first lookup, then caches true or false for the life of this helper.
     */
    private Boolean mIsSupportHotList4x2WidgetProvider;

    /**
     * Reads the receivers declared in the app's own package and matches them by fully qualified
     * class name. Any exception, such as a package that is not found, leads to false.
     */
    private boolean findWidgetProvider(Context context, String widgetProviderClassName) {
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_RECEIVERS | PackageManager.GET_META_DATA);
            ActivityInfo[] receivers = pkgInfo.receivers;
            if (receivers != null) {
                for (ActivityInfo ai : receivers) {
                    if (widgetProviderClassName.equals(ai.name)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 产品是否集成了热榜Widget
     */
    private boolean supportHotList4x2WidgetProvider(Context context) {
        if (mIsSupportHotList4x2WidgetProvider == null) {
            mIsSupportHotList4x2WidgetProvider = findWidgetProvider(context, HotList4x2WidgetProvider.class.getName());
        }
        return mIsSupportHotList4x2WidgetProvider;
    }

    /**
     * 读取并清除搜索结果页点击标记
     */
    public boolean consumeClickSearchResultMessage() {
        // One-shot read: after one produce call, the first consume returns true and the next
        // returns false.
        if (mClickSearchResultMessage != null) {
            mClickSearchResultMessage = null;
            return true;
        } else {
            return false;
        }

    }

    /**
     * 判断是否可以安全显示热榜Widget提醒弹框
     *
     * @param activity 宿主
     * @param referId  来源
     */
    public boolean showHotListAlert(Activity activity, String referId) {
        //活跃天数小于4，不弹框
        int curAliveDays = AdDataManager.getInstance().getAliveDays();
        // Each failing check returns false before anything is saved, so rejected calls leave the
        // throttle state untouched.
        if (curAliveDays < 4) {
            if (DebugLogUtil.DEBUG) {
                DebugLogUtil.d(TAG, "showHotListAlert 活跃天数小于4");
            }
            return false;
        }

        //不支持热榜，不弹框
        final SearchSettings searchSdkManager = SearchSettings.getInstance();
        if (!searchSdkManager.isSearchEnabled() || !searchSdkManager.isHotListEnabled()) {
            if (DebugLogUtil.DEBUG) {
                DebugLogUtil.d(TAG, "showHotListAlert 不支持热榜");
            }
            return false;
        }

        //该设备系统是否不支持直接添加桌面小组件，不弹框
        if (!AppWidgetUtils.canRequestPinWidget()) {
            if (DebugLogUtil.DEBUG) {
                DebugLogUtil.d(TAG, "showHotListAlert 不支持直接添加");
            }
            return false;
        }

        //未集成热榜Widget，不弹框
        if (!supportHotList4x2WidgetProvider(activity)) {
            if (DebugLogUtil.DEBUG) {
                DebugLogUtil.d(TAG, "showHotListAlert 没集成HotList4x2WidgetProvider");
            }
            return false;
        }

        //热榜Widget已经添加，不弹框
        boolean hotListWidgetEnable = AppWidgetUtils.isWidgetAdded(activity, HotList4x2WidgetProvider.class);
        if (hotListWidgetEnable) {
            if (DebugLogUtil.DEBUG) {
                DebugLogUtil.d(TAG, "showHotListAlert 已经添加了");
            }
            return false;
        }

        final long currentTimeMillis = TimeUtils.currentTimeMillis();
        // Today's date is formatted with the same DATE_FORMAT as the last alert time below, so the
        // "already today" test compares calendar-day strings.
        final String curDateStr = DateUtils.DATE_FORMAT.get().format(DateUtils.toDate(currentTimeMillis));


        //在3天间隔期判断值内，不弹
        NewsWidgetAutoAlertParams autoAlertParams = PreferenceHelper.getInstance()
                .getObject(activity, "last_alert_widget_hotlist_dialog_time", NewsWidgetAutoAlertParams.class);
        // If nothing is stored under the key, a new params object is used.
        if (autoAlertParams == null) {
            autoAlertParams = new NewsWidgetAutoAlertParams();
        }

        if (DebugLogUtil.DEBUG) {
            DebugLogUtil.d(TAG, "showHotListAlert autoAlertParams:%s, curDateStr:%s, curAliveDays:%d", autoAlertParams, curDateStr, curAliveDays);
        }

        //已经弹框超过3次了，不弹
        if (autoAlertParams.alertCount >= 3) {
            DebugLogUtil.d(TAG, "showHotListAlert 提醒次数已经超过3次");
            return false;
        }

        //今天已经提醒了，不弹框
        long lastAlertTime = autoAlertParams.lastAlertTime;
        // lastAlertTime is positive only after an earlier show, because it is set to the current
        // time when the dialog is shown.
        if (lastAlertTime > 0) {
            Date date = DateUtils.toDate(lastAlertTime);
            final String lastAlertDateStr = DateUtils.DATE_FORMAT.get().format(date);
            if (lastAlertDateStr.equals(curDateStr)) {
                DebugLogUtil.d(TAG, "showHotListAlert 今天已经提醒了");
                return false;
            }
        }

        //距上次提醒时间未超过3天，不弹框
        if (curAliveDays - autoAlertParams.lastAlertAliveDays < 3) {
            DebugLogUtil.d(TAG, "showHotListAlert 距上次提醒时间小于3天");
            return false;
        } else {
            autoAlertParams.alertCount += 1;
            autoAlertParams.lastAlertTime = currentTimeMillis;
            autoAlertParams.lastAlertAliveDays = curAliveDays;
        }
        // The state is saved before the dialog appears, so a show counts even if the user
        // dismisses it.
        PreferenceHelper.getInstance().putObject(activity, "last_alert_widget_hotlist_dialog_time", autoAlertParams);

        // The preview image is 272x129 dp, converted to pixels. Only a positive click requests
        // pinning the widget, tagged with referId, and a negative click keeps the default
        // behaviour.
        NewsWidgetDialog.show(activity, referId, "hotList4x2", R.drawable.smart_info_widget_preview4x2_hot, new Size(
                DisplayUtils.dp2px(activity, 272), DisplayUtils.dp2px(activity, 129)), new DialogClickListener() {
            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                AppWidgetUtils.setWidgetWithReport(activity, null, referId, HotList4x2WidgetProvider.class);
            }

            @Override
            public void onNegativeClick() {
                super.onNegativeClick();
            }
        });
        // true means the dialog was shown and the throttle state was advanced.
        return true;
    }

    /**
     * Marks that the widget setup came from the search result page, for a later single
     * consumeClickSearchResultMessage call.
     */
    public void produceClickSearchResultMessage() {
        mClickSearchResultMessage = true;
    }
}
