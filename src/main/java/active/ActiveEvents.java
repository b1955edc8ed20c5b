/*
 * Builds analytics events and sends each one through Analytics.onEvent, using the application
 * instance as context. Every public static method fills a DataMap, often with device brand,
 * manufacturer and the app channel, and then fires one named event. No state is kept between
 * calls. Optional parameters that are null are left out of the map rather than sent, so one event
 * name can carry different sets of fields.
 */
package active;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.smart.app.jijia.xin.todayBigLook.MyApplication;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.app.jijia.xin.todayBigLook.ui.ballwidget.BallBean;

import upload.UploadResult;

import analytics.Analytics;
import report.ErrorInfo;

import time.AliveDaysProvider;

/**
 * Has no state. Each method reads MyApplication.getInstance(), so the application instance must
 * already exist when any of them is called.
 */
public class ActiveEvents {
    /** OAID结果上报 */
    public static void reportOaid(String oaid) {
        // Only a status is reported, never the identifier itself: the all-zero value gives "000",
        // null or empty gives "failure", and any other value gives "ok". The all-zero check must
        // come first because that string is not empty.
        String status = "00000000-0000-0000-0000-000000000000".equals(oaid) ? "000" : TextUtils.isEmpty(oaid) ? "failure" : "ok";

        // Model, manufacturer, brand and SDK level are attached so OAID outcomes can be split by
        // device.
        Analytics.onEvent(MyApplication.getInstance(), "get_oaid", DataMap.create()
                .putString("oaid", status)
                .putString("model", Build.MODEL)
                .putString("manufacturer", Build.MANUFACTURER)
                .putString("brand", Build.BRAND)
                .putInt("sdk_int", Build.VERSION.SDK_INT)
        );
    }

    // 达到自定义回传激活的条件事件上报
    public static void reportMeetCustomActiveCond(int frequency, int duration) {
        // frequency and duration are sent as detailCount and detailTime; DetailActiveHelper passes
        // its configured thresholds here.
        Analytics.onEvent(MyApplication.getInstance(), "meet_custom_active_cond", DataMap.create()
        .putInt("detailCount", frequency).putInt("detailTime", duration).putString("appChannel", MyApplication.getChannel()));
    }

    /** 未成年人模式弹窗按钮点击事件上报 */
    public static void reportMinorsModeButton(String btnClick) {
        Analytics.onEvent(MyApplication.getInstance(), "minors_mode_btn_click",
                DataMap.create()
                .putString("btnClick", btnClick));
    }

    /** 未成年人模式弹窗展示/点击事件上报 */
    public static void reportMinorsModeDialog(String scene, Integer btnClick) {
        // Values above 30 are sent as "30+", so 45 is sent as "30+" while 7 is sent as "7".
        int aliveDays = AliveDaysProvider.getAliveDays();

        // Stays null when btnClick is null or is anything other than 1, 2 or 3.
        String strClickBtn = null;
        if (btnClick != null) {
            // Comparing the Integer with an int unboxes it, and the null check above keeps that
            // from throwing.
            if (btnClick == 2) {
                strClickBtn = "I_got";
            } else if (btnClick == 1) {
                strClickBtn = "to_set";
            } else if (btnClick == 3) {
                strClickBtn = "not_prompt";
            }
        }

        Analytics.onEvent(MyApplication.getInstance(), "minors_mode_dialog",
                DataMap.create()
                        .putString("scene", scene)
                        .putString("btnClick", strClickBtn)
                        .putString("aliveDays", aliveDays>30 ? "30+" : String.valueOf(aliveDays))
        );
    }

    /** 未成年人设置弹窗点击事件上报 */
    public static void reportMinorsModeToggle(String actionStatus) {
        Analytics.onEvent(MyApplication.getInstance(), "minors_mode_toggle",
                DataMap.create()
                        .putString("action", actionStatus));
    }

    /**
     * diffDay is optional: when it is null the field is left out rather than sent empty.
     */
    public static void reportActiveBreak(String eventType, String breakReason, @Nullable Integer diffDay) {
        DataMap dataMap = DataMap.create()
                .putString("brand", Build.BRAND)
                .putString("manufacturer", Build.MANUFACTURER)
                .putString("appChannel", MyApplication.getChannel())
                .putString("breakReason", breakReason)
                .putString("eventType", eventType);

        // The Integer is converted to a string, so this field has the same type as diffDay in
        // reportNextDayUpload.
        if (diffDay != null) {
            dataMap.putString("diffDay", String.valueOf(diffDay));
        }

        Analytics.onEvent(MyApplication.getInstance(), "upload_active_break_reason", dataMap);
    }

    /**
     * The caller picks the event name, so one field layout serves several upload events.
     * uploadResult must not be null because its fields are read unconditionally.
     */
    public static void reportUploadResult(String eventName, UploadResult uploadResult, String reqDate) {
        DataMap dataMap = DataMap.create()
                .putString("brand", Build.BRAND)
                .putString("manufacturer", Build.MANUFACTURER)
                .putString("appChannel", MyApplication.getChannel())
                .putBoolean("success", uploadResult.success)
                .putString("reqDate", reqDate);

        ErrorInfo errorInfo = uploadResult.error;
        // Error code and message are added only when the result carries an ErrorInfo. A result
        // without one sends just the success flag and reqDate.
        if (errorInfo != null) {
            dataMap.putString("errorCode", errorInfo.code);
            dataMap.putString("errorMessage", uploadResult.error.message);
        }

        Analytics.onEvent(MyApplication.getInstance(), eventName, dataMap);
    }

    /**
     * Uses the same layout as reportUploadResult, with a fixed event name and an extra diffDay
     * string.
     */
    public static void reportNextDayUpload(String diffDay, UploadResult uploadResult, String reqDate) {
        DataMap dataMap = DataMap.create()
                .putString("brand", Build.BRAND)
                .putString("manufacturer", Build.MANUFACTURER)
                .putString("appChannel", MyApplication.getChannel())
                .putBoolean("success", uploadResult.success)
                .putString("reqDate", reqDate)
                .putString("diffDay", diffDay) ;

        ErrorInfo errorInfo = uploadResult.error;
        if (errorInfo != null) {
            dataMap.putString("errorCode", errorInfo.code);
            dataMap.putString("errorMessage", uploadResult.error.message);
        }

        Analytics.onEvent(MyApplication.getInstance(), "upload_custom_active_next_day", dataMap);
    }

    /**
     * 统计首页的点击事件
     * @param ballBean 点击的球
     * @param isDefault 是否是默认的球 null-不统计，true-默认球，false-非默认球
     * @param from 来源
     * @param status 单小部件还是多小部件
     */
    public static void reportWidgetClick(BallBean ballBean, @Nullable Boolean isDefault, String from, @Nullable Boolean status, @Nullable Boolean isChecked) {
        // ballBean must not be null, since its getters are called before anything else.
        DataMap dataMap = DataMap.create()
                .putString("which", ballBean.getId())
                .putString("name", ballBean.getName())
                .putString("from", from);

        if (isDefault != null) {
            dataMap.putBoolean("isDefault", isDefault);
        }

        // true becomes "multiple" and false becomes "single"; null leaves the field out.
        if (status != null) {
            dataMap.putString("status", status ? "multiple" : "single");
        }

        if (isChecked != null) {
            dataMap.putBoolean("isChecked", isChecked);
        }

        Analytics.onEvent(MyApplication.getInstance(), "widget_click", dataMap);
    }


    /**
     * 球曝光
     */
    public static void reportWidgetExposure(BallBean ballBean, boolean isDefault) {
        // Unlike reportWidgetClick, isDefault is a primitive here, so the field is always present.
        Analytics.onEvent(MyApplication.getInstance(), "widget_hp_exp", DataMap.create()
                .putString("which", ballBean.getId())
                .putString("name", ballBean.getName())
                .putBoolean("isDefault", isDefault)
        );
    }

    // 首页球，长按事件
    public static void reportWidgetLongPress(BallBean ballBean, boolean isDefault) {
        Analytics.onEvent(MyApplication.getInstance(), "widget_hp_longpress", DataMap.create()
                .putString("which", ballBean.getId())
                .putString("name", ballBean.getName())
                .putBoolean("isDefault", isDefault)
        );
    }

    /**
     * 小部件开关点击
     * @param isChecked 是否打开
     */
    public static void reportWidgetSwitch(boolean isChecked) {
        Analytics.onEvent(MyApplication.getInstance(), "widget_switch_click", DataMap.create()
                .putBoolean("isChecked", isChecked)
        );
    }
}
