/*
 * Shows a completion screen that prompts the user in sequence: first to set the live wallpaper,
 * then to enable notifications, and then hides the prompt. checkDialog makes each choice. It runs
 * once, 1000 ms after creation, and again after every result page returns, so finishing one step
 * moves the screen to the next prompt. The flags setWallpaperClicked and
 * notificationEnabledClicked record that the user acted, which stops a prompt from being shown
 * again even if the action failed. They also gate which results onActivityResult handles. All
 * delayed work runs on one main-thread handler, which is cleared in onDestroy.
 */
package com.smart.system.fontscale;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.smart.system.commonlib.AppContextHolder;
import com.smart.system.commonlib.DensityUtils;
import com.smart.system.commonlib.LiveWallpaperUtils;
import com.smart.system.commonlib.base.BaseActivity;
import com.smart.system.commonlib.util.DrawableCreater;
import databinding.ActivitySuccessfulBinding;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The close and done buttons finish the screen; all other behaviour is driven by the prompt layout
 * and results from the pages it opens.
 */
public class SuccessfulActivity extends BaseActivity implements View.OnClickListener {

    private ActivitySuccessfulBinding binding;

    //在onStop时启动悬浮窗引导页
    private boolean startOverlayOnStop = false;
    //是否点击了设置壁纸
    private boolean setWallpaperClicked = false;
    //是否点击了启用通知
    private boolean notificationEnabledClicked = false;
    //是否请求了悬浮窗权限
    private boolean floatingPermissionRequested = false;
    //是否使用系统壁纸（已获取存储权限）
    private boolean systemWallpaperSelected;
    //延迟检查弹窗及壁纸设置结果
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The wallpaper prompt is shown while the component is not set and the user has not tapped it.
     * Otherwise the notification prompt is shown unless notifications are already on or were
     * tapped. For example, with the wallpaper set, notifications disabled and nothing tapped, the
     * notification prompt is shown.
     */
    private void checkDialog(String callScene) {
        FontScaleLogger.logFormat(TAG, "checkDialog callScene[%s]", callScene);
        boolean wallpaperComponentHasSet = FontScaleUtils.isLiveWallpaperSet(getActivity(), LiveWallpaperService.class);
        boolean wallpaperSwitchOn = PrefsManager.getInstance().getBoolean(getActivity(), "live_wallpaper_setting", false);
        FontScaleLogger.logFormat(TAG, "checkDialog callScene[%s] --> wallpaperComponentHasSet[%s], wallpaperSwitchOn[%s], mSetWallpaperClicked[%s]",
                callScene, wallpaperComponentHasSet, wallpaperSwitchOn, setWallpaperClicked);
        if (!wallpaperComponentHasSet && !setWallpaperClicked) {
            FontScaleLogger.logFormat(TAG, "checkDialog callScene[%s] --> showSetWallpaperDialog", callScene);
            showWallpaperPrompt();
        } else {
            NotificationStatus status = NotificationHelper.getInstance().getStatus();
            boolean areNotificationsEnabled = FontScaleUtils.areNotificationsEnabled(this);
            FontScaleLogger.logFormat(TAG, "checkDialog callScene[%s] --> areNotificationsEnabled[%s], mNotificationEnabledClicked[%s] %s",
                    callScene, areNotificationsEnabled, notificationEnabledClicked, status);
            // && binds tighter than ||. So a tap alone hides the prompt, while without a tap both
            // the switch and the system permission must be on.
            if (status.isSwitchOn() && areNotificationsEnabled || notificationEnabledClicked) {

                binding.promptLayout.setVisibility(View.GONE);

            } else {
                FontScaleLogger.logFormat(TAG, "checkDialog callScene[%s] --> showSetWallpaperDialog", callScene);
                showNotificationPrompt();
            }
        }
    }

    private void requestWallpaperPermission() {
        // Same app-op check as on the settings screen: a reflection failure only logs and
        // continues to the storage request.
        if (LiveWallpaperUtils.needCheckWallpaperOp()) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
                // 检查 op 10045 的授权状态
                String pkg = this.getActivity().getApplicationContext().getPackageName();
                int uid = getActivity().getApplicationInfo().uid;
                // 反射调用 checkOpNoThrow 方法
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getDeclaredMethod("checkOpNoThrow", int.class, int.class, String.class);
                int result = (int) checkOpNoThrowMethod.invoke(appOpsManager, 10045, uid, pkg);
                if (result != AppOpsManager.MODE_ALLOWED) {
                    Toast.makeText(getActivity(), "请在权限设置中允许动态壁纸服务", Toast.LENGTH_LONG).show();
                    FontScaleUtils.openPermissionSettings(getActivity(), true, 100);
                    // setWallpaperClicked stays false here, so when the settings page returns with
                    // code 100, onActivityResult ignores it and the wallpaper prompt stays up.
                    return;
                }
            } catch (Throwable e) {
                FontScaleLogger.logError(TAG, "processSetLiveWallpaper Exception", e);
            }
        }

        // Reset for each attempt so the success report reflects only this permission outcome.
        systemWallpaperSelected = false;
        XXPermissions.with(this).permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                        FontScaleLogger.logFormat(TAG, "onDenied doNotAskAgain:%s", doNotAskAgain);
                        systemWallpaperSelected = false;
                        // A denial that can still be asked again leaves setWallpaperClicked false,
                        // so the wallpaper prompt remains and can be tapped again.
                        if (!doNotAskAgain) {
                            Toast.makeText(getActivity(), "未获取读取外部存储权限，开启可正常使用", Toast.LENGTH_LONG).show();
                            DateChangeHandler.reportWallpaperResult("guidePageBtn", false,null, "no_permission");
                        } else {
                            // Setting the flag before opening the chooser makes the code-100
                            // result get handled. It also stops checkDialog from offering the
                            // wallpaper prompt again, even if the user cancels.
                            setWallpaperClicked = true;
                            FontScaleUtils.setLiveWallpaper(getActivity(), LiveWallpaperService.class, 100);
                        }
                    }

                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        FontScaleLogger.logFormat(TAG, "onGranted allGranted:%s", allGranted);
                        setWallpaperClicked = true;
                        systemWallpaperSelected = true;
                        FontScaleUtils.setLiveWallpaper(getActivity(), LiveWallpaperService.class, 100);
                    }
                });
    }

    private void showNotificationPrompt() {
        // The same prompt layout serves both prompts; its visibility, text and button listener are
        // replaced each time one is shown.
        binding.promptLayout.setVisibility(View.GONE);
        binding.promptLayout.setVisibility(View.VISIBLE);
        binding.promptLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fontscale_slide_in_bottom));
        binding.promptActionButton.setText("去开启");
        binding.promptText.setText("强烈建议您开启通知权限，开启后您可以在顶部下拉通知栏随时调整字号");
        binding.promptActionButton.setOnClickListener(new OnSingleClickListener(null) {
            @Override
            public void onSingleClick(View v) {

                // Set first so that the code-101 result is handled and checkDialog hides the
                // prompt whatever the outcome.
                notificationEnabledClicked = true;
                // The in-app switch is turned on before the system permission is known, as on the
                // settings screen.
                NotificationHelper.getInstance().setNotificationEnabled(true, true);
                DateChangeHandler.reportNotificationClick("guidePageBtn");
                boolean enabled = FontScaleUtils.areNotificationsEnabled(getActivity());
                if (enabled) { //已开启
                    NotificationHelper.getNotifier().updateNotification(getActivity(), null);
                    DateChangeHandler.reportNotificationResult("guidePageBtn", true, "success");
                    Toast.makeText(getActivity(), "通知已开启，可在通知栏设置大字体", Toast.LENGTH_SHORT).show();
                } else {
                    //申请通知权限
                    NotificationPermissionRequester.request(getActivity(), 101);
                }
                // The prompt is hidden right after the tap. When the code-101 result returns,
                // checkDialog keeps it hidden because notificationEnabledClicked is true.
                binding.promptLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fontscale_slide_out_bottom));
                binding.promptLayout.setVisibility(View.GONE);
            }
        });
    }

    private void showWallpaperPrompt() {
        //动态壁纸提示层
        binding.promptLayout.setVisibility(View.VISIBLE);
        binding.promptLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fontscale_slide_in_bottom));
        binding.promptActionButton.setText("去设置");
        binding.promptText.setText("为防止大字服务失效，我们设计了壁纸守护功能，需要您授权存储权限来绑定当前桌面壁纸");
        // This button does not hide the prompt itself. It stays until checkDialog, run after the
        // wallpaper result, replaces it with the notification prompt.
        binding.promptActionButton.setOnClickListener(new OnSingleClickListener(null) {
            @Override
            public void onSingleClick(View v) {

                // Saved on tap, under the same key the settings screen's wallpaper switch reads,
                // so that switch shows on once the wallpaper is set.
                PrefsManager.getInstance().putBoolean(AppContextHolder.getContext(), "live_wallpaper_setting", true);
                DateChangeHandler.reportWallpaperClick("guidePageBtn");
                //去做动态壁纸处理
                requestWallpaperPermission();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FontScaleLogger.logFormat(TAG, "onActivityResult requestCode:%d, resultCode:%d", requestCode, resultCode);
        // Code 102 is handled only when floatingPermissionRequested is true. The floating window
        // is shown only if overlay permission was granted, and the prompt check runs either way.
        if (requestCode == 102) { //悬浮窗权限页面
            if (floatingPermissionRequested) {
                boolean overlayGranted = FontScaleUtils.canDrawOverlays(getActivity());
                checkDialog("onActivityResult_悬浮权限" + (overlayGranted ? "开启" : "关闭"));
                if (overlayGranted) {
                    FloatingWindowHelper.getInstance().show();
                }
            }
        } else if (requestCode == 101) { //通知授权页面
            // Results for code 101 are handled only when they come from this screen's prompt tap.
            if (notificationEnabledClicked) {
                boolean enabled = FontScaleUtils.areNotificationsEnabled(getActivity());
                FontScaleLogger.logFormat(TAG, "onActivityResult areNotificationsEnabled[%s]", enabled);
                if (enabled) { //已开启
                    NotificationHelper.getNotifier().updateNotification(getActivity(), "在SettingSuccessfulActivity开启通知");
                    DateChangeHandler.reportNotificationResult("guidePageBtn", true, "success");
                    Toast.makeText(getActivity(), "通知已开启，可在通知栏设置大字体", Toast.LENGTH_SHORT).show();
                } else {
                    DateChangeHandler.reportNotificationResult("guidePageBtn", false, "no_permission");
                    Toast.makeText(this, "未开启通知权限，开启后可快速调整字体大小", Toast.LENGTH_SHORT).show();
                }
                // This runs after both outcomes and, since the tap flag is set, hides the prompt.
                checkDialog("onActivityResult_通知开关" + (enabled ? "开启" : "关闭"));
            }
        } else if (requestCode == 100) {//动态壁纸页面
            // The app-op settings page also returns code 100, but the flag is still false in that
            // case, so only a return from the chooser reaches this check.
            if (setWallpaperClicked) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean result = FontScaleUtils.isLiveWallpaperSet(getActivity(), LiveWallpaperService.class);
                        FontScaleLogger.logFormat(TAG, "onActivityResult: setWallpaper success=%s", result);
                        if(result) {
                            DateChangeHandler.reportWallpaperResult("guidePageBtn", true,
                                    systemWallpaperSelected? "systemWallpaper":"buildInWallpaper", "success");
                            // Only this screen tells NotificationHelper that the wallpaper was
                            // set; the settings screen reports the result without this call.
                            NotificationHelper.getInstance().onWallpaperSet();
                            Toast.makeText(AppContextHolder.getContext(), "壁纸设置成功", Toast.LENGTH_SHORT).show();
                        } else {
                            DateChangeHandler.reportWallpaperResult("guidePageBtn", false, null, "cancel");
                            Toast.makeText(AppContextHolder.getContext(), "壁纸设置失败，大字服务可能受系统限制而失效", Toast.LENGTH_SHORT).show();
                        }
                        // With setWallpaperClicked true, this call moves to the notification
                        // prompt or hides the prompt, whether the wallpaper was set or not.
                        checkDialog("onActivityResult_壁纸设置" + (result ? "成功" : "失败"));
                    }
                }, 1500);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.closeButton || v == binding.doneButton) {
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
        binding = ActivitySuccessfulBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        DrawableCreater.create(this).setCornerRadius(16).setSolidColor(0xffffffff).applyTo(binding.promptLayout);

        DrawableCreater.create(this).setRadius(Integer.MAX_VALUE).setSolidColor(0xffffffff).setStrokeWidth(DensityUtils.dp2px(this, 1)).setStrokeColor(0xff707070).applyTo(binding.doneButton);

        DrawableCreater.create(this).setRadius(Integer.MAX_VALUE).setSolidColor(0xffea3636).applyTo(binding.promptActionButton);

        // A single listener instance serves both buttons and forwards taps to onClick.
        OnSingleClickListener listener = new OnSingleClickListener(this);
        binding.closeButton.setOnClickListener(listener);
        binding.doneButton.setOnClickListener(listener);

        // The first prompt decision waits 1000 ms after creation and runs on the shared handler,
        // so onDestroy can cancel it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkDialog("onCreate");
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks cancels a pending first check and any delayed wallpaper-result
        // check, so neither touches the binding after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FontScaleLogger.logFormat(TAG, "onStop: mStartGuideOverlayActivityWhenStop[%s]", startOverlayOnStop);
        // The flag is cleared before the guide screen starts, so one request opens it only once.
        if (startOverlayOnStop) {
            startOverlayOnStop = false;
            OverlayGuideActivity.start(getActivity());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
