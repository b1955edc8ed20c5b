/*
 * Runs the settings screen, which has two switches: live-wallpaper protection and the
 * notification-bar font control. On creation and on every resume, each switch is recomputed from
 * the real system state combined with stored state, so the switches also reflect changes made
 * elsewhere. Only user taps start a flow. The wallpaper flow may first check an app op by
 * reflection, then asks for storage permission and opens the wallpaper chooser with request code
 * 100. The notification flow opens the permission page with code 101. onActivityResult checks the
 * outcome of both flows and reports it, and systemWallpaperSelected carries the permission outcome
 * into the delayed wallpaper check.
 */
package com.smart.system.fontscale;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.smart.system.commonlib.AppContextHolder;
import com.smart.system.commonlib.LiveWallpaperUtils;
import com.smart.system.commonlib.base.BaseActivity;
import databinding.ActivitySettingsBinding;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Screen reached through start(); back navigation goes through onClick, and every other decision
 * is made in the switch listeners and onActivityResult.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Inflated in onCreate, so both refresh methods and the listeners depend on onCreate having
     * run first.
     */
    private ActivitySettingsBinding binding;

    //是否使用系统壁纸（已获取存储权限）
    private boolean systemWallpaperSelected;
    //延迟检查壁纸设置结果
    private Handler handler = new Handler(Looper.getMainLooper());

    //检查是否有动态壁纸权限
    private void checkWallpaperPermission(){
        // On devices where this returns false, the app-op check is skipped and the storage request
        // runs directly.
        if (LiveWallpaperUtils.needCheckWallpaperOp()) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
                // 检查 op 10045 的授权状态
                String pkg = this.getActivity().getApplicationContext().getPackageName();
                int uid = getActivity().getApplicationInfo().uid;
                // 反射调用 checkOpNoThrow 方法
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                // The method is looked up by reflection with an (int, int, String) signature. If
                // the lookup or the call throws, the catch only logs, and control falls through to
                // requestWallpaperPermission, so a reflection failure never blocks the flow.
                Method checkOpNoThrowMethod = appOpsClass.getDeclaredMethod("checkOpNoThrow", int.class, int.class, String.class);
                int result = (int) checkOpNoThrowMethod.invoke(appOpsManager, 10045, uid, pkg);
                // Any mode other than MODE_ALLOWED sends the user to the permission settings,
                // including ignored, errored and default.
                if (result != AppOpsManager.MODE_ALLOWED) {
                    Toast.makeText(getActivity(), "请在权限设置中允许动态壁纸服务", Toast.LENGTH_LONG).show();
                    // Request code 100 is the same one the wallpaper chooser uses, so coming back
                    // from this settings page also runs the delayed wallpaper check in
                    // onActivityResult.
                    FontScaleUtils.openPermissionSettings(getActivity(), true, 100);
                    // Returning here skips the storage request; the user has to toggle the switch
                    // again after granting.
                    return;
                }
            } catch (Throwable e) {
                FontScaleLogger.logError(TAG, "processSetLiveWallpaper Exception", e);
            }
        }

        requestWallpaperPermission();
    }

    //请求存储权限后设置动态壁纸
    private void requestWallpaperPermission(){
        // Reset before each request so that a true value left by an earlier attempt cannot label
        // this attempt's report as systemWallpaper.
        systemWallpaperSelected = false;
        XXPermissions.with(this).permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                        FontScaleLogger.logFormat(TAG, "onDenied doNotAskAgain:%s", doNotAskAgain);
                        systemWallpaperSelected = false;
                        // If the denial can still be asked again, the flow stops with a
                        // no_permission report. If the user chose not to be asked again, the
                        // chooser still opens, with systemWallpaperSelected false, which later
                        // reports buildInWallpaper.
                        if (!doNotAskAgain) {
                            Toast.makeText(getActivity(), "未获取读取外部存储权限，开启可正常使用", Toast.LENGTH_LONG).show();
                            DateChangeHandler.reportWallpaperResult("setting", false,null, "no_permission");
                        } else {

                            FontScaleUtils.setLiveWallpaper(getActivity(), LiveWallpaperService.class, 100);
                        }
                    }

                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        FontScaleLogger.logFormat(TAG, "onGranted allGranted:%s", allGranted);
                        // A true value here makes a later successful check report systemWallpaper
                        // instead of buildInWallpaper.
                        systemWallpaperSelected = true;
                        FontScaleUtils.setLiveWallpaper(getActivity(), LiveWallpaperService.class, 100);
                    }
                });
    }

    //动态壁纸设置页面开关
    private void refreshWallpaperSwitch(String from){
        // The switch shows on only when the component is actually set and the stored preference is
        // on. For example, with the preference true but another wallpaper applied elsewhere, the
        // switch shows off.
        boolean wallpaperComponentHasSet = FontScaleUtils.isLiveWallpaperSet(getActivity(), LiveWallpaperService.class);
        boolean wallpaperSwitchOn = PrefsManager.getInstance().getBoolean(getActivity(), "live_wallpaper_setting", false);
        FontScaleLogger.logFormat(TAG, "refreshWallpaperSwitchState[%s], wallpaperComponentWasSet[%s], wallpaperSwitchOn[%s]", from, wallpaperComponentHasSet, wallpaperSwitchOn);
        // setChecked from code fires the listener, but isPressed() is false then, so the listener
        // ignores it and the preference stays unchanged.
        binding.wallpaperSwitchItem.getSwitch().setChecked(wallpaperComponentHasSet && wallpaperSwitchOn);
    }

    //通知设置页开关
    private void refreshNotificationSwitch(String from){
        NotificationConfig config = NotificationHelper.getInstance().getConfig();
        NotificationStatus status = NotificationHelper.getInstance().getStatus();
        boolean areNotificationsEnabled = FontScaleUtils.areNotificationsEnabled(this);
        // All three conditions must hold. A null config is accepted only when the status has a
        // default config.
        boolean switchChecked = status.isSwitchOn()
                && (status.hasDefaultConfig() || config != null)
                && areNotificationsEnabled;
        FontScaleLogger.logFormat(TAG, "refreshNotificationSwitchState[%s],checked[%s] areNotificationsEnabled[%s], %s", from, switchChecked, areNotificationsEnabled, status);
        binding.notificationSwitchItem.setChecked(switchChecked);
    }

    /**
     * Only an Activity is accepted, so startActivity runs from an activity context and needs no
     * new-task flag.
     */
    public static void start(Activity context) {
        FontScaleLogger.log("OverlayGuideActivity", "start");
        Intent intent = new Intent(context, SettingsActivity.class);

        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 100 covers both the wallpaper chooser and the app-op permission settings page.
        if (requestCode == 100) {
            // The wallpaper state is read 1500 ms after the return, not at once. The toasts use
            // the application context, so they do not depend on this activity.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean result = FontScaleUtils.isLiveWallpaperSet(getActivity(), LiveWallpaperService.class);
                    if(result) {
                        DateChangeHandler.reportWallpaperResult("setting", true,
                                systemWallpaperSelected? "systemWallpaper":"buildInWallpaper", "success");
                        Toast.makeText(AppContextHolder.getContext(), "壁纸设置成功", Toast.LENGTH_SHORT).show();
                    } else {
                        DateChangeHandler.reportWallpaperResult("setting", false, null, "cancel");
                        Toast.makeText(AppContextHolder.getContext(), "壁纸设置失败，大字服务可能受系统限制而失效", Toast.LENGTH_SHORT).show();
                    }
                }
            }, 1500);
        } else if (requestCode == 101) { //通知授权页面
            boolean enabled = FontScaleUtils.areNotificationsEnabled(getActivity());
            if (enabled) {
                NotificationHelper.getNotifier().updateNotification(getActivity(), "在OneKeySettingActivity开启通知");
                DateChangeHandler.reportNotificationResult("setting", true, "success");
                Toast.makeText(getActivity(), "通知已开启，可在通知栏设置大字体", Toast.LENGTH_SHORT).show();
            } else {
                DateChangeHandler.reportNotificationResult("setting", false, "no_permission");
                Toast.makeText(this, "未开启通知权限，开启后可快速调整字体大小", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The binding routes its click views here through setClickListener; only the back button
        // has an action.
        if (v == binding.backButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(getActivity())
                .statusBarDarkFont(true)
                .statusBarColorInt(0xFFFFFFFF)
                .navigationBarColorInt(0xFFF2F2F2)
                .init();

        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The click listener is set before the refreshes so the back button works as soon as the
        // layout is shown.
        binding.setClickListener(this);
        refreshWallpaperSwitch("onCreate");
        binding.wallpaperSwitchItem.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FontScaleLogger.logFormat(TAG, "壁纸开关 onCheckedChanged：%s, isPressed[%s]", isChecked, buttonView.isPressed());
                // Only real taps pass this check. Programmatic setChecked calls from the refresh
                // methods are skipped, so they never overwrite the preference or start a flow.
                if (buttonView.isPressed()) { //控制用户点击事件
                    // The preference is saved before any permission outcome, so an on value stays
                    // stored even if the user then cancels the chooser.
                    PrefsManager.getInstance().putBoolean(AppContextHolder.getContext(), "live_wallpaper_setting", isChecked);
                    //申请系统壁纸权限
                    if (isChecked) {
                        boolean wallpaperComponentWasSet = FontScaleUtils.isLiveWallpaperSet(getActivity(), LiveWallpaperService.class);
                        FontScaleLogger.logFormat(TAG, "壁纸开关 onCheckedChanged wallpaperComponentWasSet[%s]", wallpaperComponentWasSet);
                        // If the wallpaper is already set, turning the switch on only stores the
                        // preference and opens nothing.
                        if (!wallpaperComponentWasSet) {
                            DateChangeHandler.reportWallpaperClick("setting");
                            checkWallpaperPermission();
                        }
                    }
                }
            }
        });

        refreshNotificationSwitch("onCreate");
        binding.notificationSwitchItem.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FontScaleLogger.logFormat(TAG, "通知开关 onCheckedChanged：%s, isPressed[%s]", isChecked, buttonView.isPressed());
                if (buttonView.isPressed()) { //控制用户点击事件
                    // 开关更新
                    NotificationHelper.getInstance().setNotificationEnabled(isChecked, true);

                    if (isChecked) {
                        DateChangeHandler.reportNotificationClick("setting");
                        //判断通知是否开启
                        boolean enabled = FontScaleUtils.areNotificationsEnabled(getActivity());
                        if (enabled) { //已开启
                            NotificationHelper.getNotifier().updateNotification(getActivity(), null);
                            DateChangeHandler.reportNotificationResult("setting", true, "success");
                            Toast.makeText(getActivity(), "通知已开启，可在通知栏设置大字体", Toast.LENGTH_SHORT).show();
                        } else {
                            //申请通知权限
                            NotificationPermissionRequester.request(getActivity(), 101);
                        }
                    } else {
                        // Turning the switch off only refreshes the posted notification, with a
                        // reason string; no system permission is changed.
                        NotificationHelper.getNotifier().updateNotification(getActivity(), "settingsPage关闭通知");
                    }
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Recomputing here picks up changes the user made in system settings or on the pages
        // opened for results.
        refreshWallpaperSwitch("onResume");
        refreshNotificationSwitch("onResume");
    }
}
