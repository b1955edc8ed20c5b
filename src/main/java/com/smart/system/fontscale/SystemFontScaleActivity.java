/*
 * Hosts the font-size screen, with six size options, a live-wallpaper switch and a notification
 * switch. Tapping an option calls applyFontScale. If the app may write system settings, the scale
 * is applied, saved through FontScaleManager and the success page opens. Otherwise a permission
 * dialog leads to the write-settings screen, and onActivityResult picks up the level stored in
 * pendingFontScaleLevel. The switches trigger wallpaper and notification permission flows whose
 * results come back through request codes 100 and 101. Leaving the screen by back may first show a
 * widget prompt that is rationed in preferences.
 */
package com.smart.system.fontscale;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.smart.system.commonlib.AppContextHolder;
import com.smart.system.commonlib.DateFormats;
import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.LiveWallpaperUtils;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.base.BaseActivity;
import com.smart.system.infostream.ui.launchWidget.AppWidgetUtils;

import java.util.Date;
import java.util.List;

import databinding.FontScaleBinding;
import dialog.DialogClickListener;
import result.Result;

/**
 * Each click from the data-bound layout is routed to onClick, which handles only the back and
 * settings views.
 */
public class SystemFontScaleActivity extends BaseActivity implements View.OnClickListener {

    private FontScaleBinding binding;

    /**
     * Main-looper handler, used only to delay the wallpaper check after request code 100 returns.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Index i in this array is font-scale level i, so the order set in onCreate must match the
     * levels FontScaleUtils expects.
     */
    private FontScaleOptionView[] fontScaleOptions;

    /**
     * Written only when the user confirms the permission dialog, and read back when request code
     * 103 returns.
     */
    private int pendingFontScaleLevel;

    private LaunchParams launchParams;

    /**
     * Set by the storage-permission callbacks in requestLiveWallpaper and read in the code-100
     * result to report whether the system or built-in wallpaper was used.
     */
    private boolean storagePermissionGranted = false;

    private static class LaunchParams {
        private String source;

        /**
         * A null intent yields an instance whose source stays null, and that null is then passed
         * to every report call.
         */
        public static LaunchParams fromIntent(@Nullable Intent intent) {
            LaunchParams instance = new LaunchParams();
            if (intent != null) {
                // The value is read from the "from" extra, the same key that start writes, and the
                // plain getStringExtra value is passed as the third argument.
                instance.source = ListUtils.getStringExtra(intent, "from", intent.getStringExtra("from"));
            }
            return instance;
        }

        public String getSource() {
            return source;
        }
    }

    /**
     * The entry is stored under "from" so that LaunchParams.fromIntent can recover it as the
     * report source.
     */
    public static void start(Context context, String entry) {
        Intent intent = new Intent(context, SystemFontScaleActivity.class);
        intent.putExtra("from", entry);
        ListUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(getActivity())
                .statusBarDarkFont(true)
                .statusBarColorInt(Color.WHITE)
                .navigationBarColorInt(-855310)
                .init();
        // launchParams must be built before reportPageView below reads its source.
        launchParams = LaunchParams.fromIntent(getIntent());
        binding = FontScaleBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.setClickListener(this);
        // The array must be filled before initViews, which loops over it to set checked states and
        // listeners.
        fontScaleOptions = new FontScaleOptionView[]{
                binding.fontScaleOption0,
                binding.fontScaleOption1,
                binding.fontScaleOption2,
                binding.fontScaleOption3,
                binding.fontScaleOption4,
                binding.fontScaleOption5,
        };
        initViews();
        DateChangeHandler.reportPageView(launchParams.getSource());
        FontScaleManager.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both refresh methods run on every resume so the switches follow changes made in system
        // settings while the app was in the background.
        boolean wallSwitchAbled = refreshWallpaperSwitch("onResume");
        boolean notificationSwitchAbled = refreshNotificationSwitch("onResume");
        // The whole switch area is hidden only when the wallpaper is active with its preference on
        // and the system allows notifications, because each refresh method returns true in exactly
        // those cases.
        binding.switchesLayout.setVisibility((wallSwitchAbled && notificationSwitchAbled) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FontScaleLogger.info(TAG, "onConfigurationChanged %s", newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FontScaleLogger.info(TAG, "onActivityResult: requestCode=%d, resultCode=%d, data:%s",
                requestCode, resultCode, data);
        // Code 103 comes from requestWriteSettings; the level chosen before leaving is passed to
        // restoreFontScale whether or not the permission was granted, and a toast follows only
        // when writing is still not allowed.
        if (requestCode == 103) {
            boolean canWriteSettings = Settings.System.canWrite(this);
            FontScaleLogger.info(TAG, "onActivityResult canWrite=%s", canWriteSettings);
            FontScaleUtils.restoreFontScale(pendingFontScaleLevel);
            if (!canWriteSettings) {
                Toast.makeText(this, "未允许修改系统设置，开启后可设置大字体", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 100) {
            // The wallpaper check runs 1500 ms later rather than at once, and its toasts use the
            // application context so they do not depend on this activity still being shown.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean success = FontScaleUtils.isLiveWallpaperSet(AppContextHolder.getContext(), LiveWallpaperService.class);
                    FontScaleLogger.info(TAG, "onActivityResult: setWallpaper success=%s", success);
                    if (success) {
                        DateChangeHandler.reportWallpaperResult("homePage", true,
                                storagePermissionGranted ? "systemWallpaper" : "buildInWallpaper",
                                "success");
                        FontScaleManager.getInstance().clearPendingState();
                        Toast.makeText(AppContextHolder.getContext(),
                                "壁纸设置成功", Toast.LENGTH_SHORT).show();
                    } else {
                        DateChangeHandler.reportWallpaperResult("homePage", false, null, "cancel");
                        Toast.makeText(AppContextHolder.getContext(),
                                "壁纸设置失败，大字服务可能受系统限制而失效", Toast.LENGTH_SHORT).show();
                    }
                }
            }, 1500);
        } else if (requestCode == 101) {
            // Code 101 comes from the notification switch; the system notification state is
            // re-read here instead of trusting the result code.
            if (FontScaleUtils.isNotificationEnabled(getActivity())) {
                FontScaleManager.getNotificationHelper().updateNotification(getActivity(), "在SystemFontScaleActivity开启通知");
                DateChangeHandler.reportNotificationResult("homePage", true,
                        "success");
                Toast.makeText(getActivity(), "通知已开启，可在通知栏设置大字体", Toast.LENGTH_SHORT).show();
            } else {
                DateChangeHandler.reportNotificationResult("homePage", false,
                        "no_permission");
                Toast.makeText(this, "未开启通知权限，开启后可快速调整字体大小", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the widget prompt is shown, the back press is consumed and the activity closes only
        // if the user picks the negative button; otherwise normal back handling runs.
        if (showAddWidgetDialog(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        })) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.back) {
            // Mirrors onBackPressed: if no prompt is shown, finish is called straight away.
            if (!showAddWidgetDialog(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            })) {
                finish();
            }
        } else if (v == binding.settings) {
            SettingsActivity.start(getActivity());
        }
    }

    private void initViews() {
        // The level read from system settings wins over the saved preference. For example, system
        // null and preference 2 checks option 2, while both null leaves every option unchecked.
        Integer fontScaleLevel = FontScaleManager.getInstance().getPrefFontScaleLevel();
        Integer systemFontScaleLevel = FontScaleUtils.getSystemFontScaleLevel();
        Integer curFontScaleLevel = systemFontScaleLevel != null ? systemFontScaleLevel : fontScaleLevel;
        FontScaleLogger.info(TAG, "prefFontScaleLevel[%s], systemFontScaleLevel[%s]",
                fontScaleLevel, systemFontScaleLevel);
        for (int i = 0; i < fontScaleOptions.length; i++) {
            fontScaleOptions[i].setChecked(curFontScaleLevel != null && curFontScaleLevel == i);
            // The loop index is copied into a final local so each listener captures its own level.
            final int level = i;
            fontScaleOptions[i].setCheckBoxClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FontScaleLogger.info(TAG, "点击了字体大小选项：%d", level);
                    applyFontScale(level);
                }
            });
        }

        refreshWallpaperSwitch("initViews");
        binding.wallpaperSwitch.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FontScaleLogger.info(TAG, "壁纸开关 onCheckedChanged：%s, isPressed[%s]", isChecked,
                        buttonView.isPressed());
                // The isPressed check skips changes caused by setChecked in the refresh methods,
                // so only real touches save the preference or start the wallpaper flow.
                if (!buttonView.isPressed()) {
                    return;
                }
                // The preference is saved before the wallpaper check, so it reads true even if the
                // user later cancels the wallpaper picker.
                PrefsManager.getPrefs().putBoolean(AppContextHolder.getContext(),
                        "live_wallpaper_setting", isChecked);
                if (isChecked) {
                    // Turning the switch on starts the wallpaper request only when this app's live
                    // wallpaper is not already set; turning it off only clears the preference.
                    boolean wallpaperComponentWasSet = FontScaleUtils.isLiveWallpaperSet(getActivity(), LiveWallpaperService.class);
                    FontScaleLogger.info(TAG, "壁纸开关 onCheckedChanged wallpaperComponentWasSet[%s]",
                            wallpaperComponentWasSet);
                    if (!wallpaperComponentWasSet) {
                        DateChangeHandler.reportWallpaperClick("homePage");
                        requestLiveWallpaper();
                    }
                }
            }
        });

        refreshNotificationSwitch("initViews");
        //通知栏开关
        binding.notificationSwitch.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FontScaleLogger.info(TAG, "通知开关 onCheckedChanged：%s, isPressed[%s]", isChecked,
                        buttonView.isPressed());
                if (!buttonView.isPressed()) {
                    return;
                }
                // The enabled state is stored first. The notification is then updated, or the
                // permission request starts when the system blocks notifications, and its result
                // comes back as code 101.
                FontScaleManager.getInstance().setNotificationEnabled(isChecked, true);
                if (isChecked) {
                    DateChangeHandler.reportNotificationClick("homePage");
                    if (FontScaleUtils.isNotificationEnabled(getActivity())) {
                        FontScaleManager.getNotificationHelper().updateNotification(getActivity(), null);
                        DateChangeHandler.reportNotificationResult("homePage", true,
                                "success");
                        Toast.makeText(getActivity(), "通知已开启，可在通知栏设置大字体", Toast.LENGTH_SHORT).show();
                    } else {
                        NotificationPermissionRequester.request(getActivity(), 101);
                    }
                } else {
                    FontScaleManager.getNotificationHelper().updateNotification(getActivity(), "homePage关闭通知");
                }
            }
        });
    }

    /**
     * The returned value is the system notification permission, not the switch's checked state.
     * The switch is checked only when the status is enabled, is either always-show or has a saved
     * config, and system notifications are allowed.
     */
    private boolean refreshNotificationSwitch(String from) {
        NotificationConfig config = FontScaleManager.getInstance().getConfig();
        NotificationStatus status = FontScaleManager.getInstance().getNotificationStatus();
        boolean areNotificationsEnabled = FontScaleUtils.isNotificationEnabled(SystemFontScaleActivity.this);
        boolean notificationSwitchAbled = status.isEnabled() && (status.isAlwaysShow() || config != null)
                && areNotificationsEnabled;
        FontScaleLogger.info(TAG,
                "refreshNotificationSwitchState[%s],checked[%s]" +
                        " areNotificationsEnabled[%s], %s",
                from,
                notificationSwitchAbled,
                areNotificationsEnabled, status);
        binding.notificationSwitch.setChecked(notificationSwitchAbled);
        // The switch row is hidden once the system allows notifications, so it stays visible only
        // while permission is missing.
        if (areNotificationsEnabled) {
            binding.notificationSwitch.setVisibility(View.GONE);
        } else {
            binding.notificationSwitch.setVisibility(View.VISIBLE);
        }
        return areNotificationsEnabled;
    }

    /**
     * The switch is checked, and its row hidden, only when this app's live wallpaper is the one
     * set and the stored preference is true; the same value is returned.
     */
    private boolean refreshWallpaperSwitch(String from) {
        boolean wallpaperComponentWasSet = FontScaleUtils.isLiveWallpaperSet(getActivity(), LiveWallpaperService.class);
        boolean wallpaperSwitchAbled = PrefsManager.getPrefs().getBoolean(getActivity(), "live_wallpaper_setting", false);
        FontScaleLogger.info(TAG, "refreshWallpaperSwitchState[%s], wallpaperComponentWasSet[%s], wallpaperSwitchOn[%s]",
                from, wallpaperComponentWasSet, wallpaperSwitchAbled);
        binding.wallpaperSwitch.getSwitch().setChecked(wallpaperComponentWasSet && wallpaperSwitchAbled);
        if (wallpaperComponentWasSet && wallpaperSwitchAbled) {
            binding.wallpaperSwitch.setVisibility(View.GONE);
        } else {
            binding.wallpaperSwitch.setVisibility(View.VISIBLE);
        }
        return wallpaperComponentWasSet && wallpaperSwitchAbled;
    }

    /**
     * 弹窗提示添加小组件，每天最多一次、累计最多3次；弹出时返回true
     */
    private boolean showAddWidgetDialog(Runnable onSkip) {
        // The checks run cheapest first: platform support, then whether the widget is already
        // placed, then the stored count and date.
        if (!AppWidgetUtils.canRequestPinWidget()) {
            FontScaleLogger.debug(TAG, "showAddWidgetDialog 不支持直接添加");
            return false;
        }
        boolean isWidgetEnabled = AppWidgetUtils.isWidgetAdded(getActivity(),
                FontScaleWidgetProvider.class);
        if (isWidgetEnabled) {
            FontScaleLogger.debug(TAG, "showAddWidgetDialog 显示添加widget的提示框，已经添加过了");
            return false;
        }
        // Today's date string is built with the same DATE_FORMAT used for the stored time, so the
        // once-a-day rule compares formatted strings. Its granularity therefore follows that
        // format.
        long current = TimeUtils.currentTimeMillis();
        String curDateStr = DateFormats.DATE_FORMAT.get().format(DateFormats.toDate(current));
        AlertParams alertParams = PrefsManager.getPrefs().getObject(getActivity(),
                "last_fontscale_alert_widget_dialog", AlertParams.class);
        // A missing stored object starts as a fresh AlertParams, whose count and time are taken
        // here as zero, so the first prompt passes both checks.
        if (alertParams == null) {
            alertParams = new AlertParams();
        }
        FontScaleLogger.info(TAG,
                "shouldAlertWidgetDialog alertParams:%s, curDateStr:%s", alertParams,
                curDateStr);
        // Example: a count of 2 with a last prompt on an earlier date passes both checks, becomes
        // 3 and shows the prompt; any later call then stops at this check.
        if (alertParams.alertCount >= 3) {
            FontScaleLogger.debug(TAG, "showAddWidgetDialog 显示添加widget的提示框，已经超过3次了");
            return false;
        }

        if (alertParams.lastAlertTime > 0) {
            Date date = DateFormats.toDate(alertParams.lastAlertTime);
            if (DateFormats.DATE_FORMAT.get().format(date).equals(curDateStr)) {
                FontScaleLogger.debug(TAG, "showAddWidgetDialog 显示添加widget的提示框，今天已经提醒了");
                return false;
            }
        }
        // The count and time are saved before the dialog appears, so a dismissed or ignored prompt
        // still counts toward the limit.
        alertParams.alertCount += 1;
        alertParams.lastAlertTime = current;
        PrefsManager.getPrefs().putObject(getActivity(), "last_fontscale_alert_widget_dialog",
                alertParams);

        WidgetDialogHelper.show(getActivity(), new DialogClickListener() {
            @Override
            public void onPositiveClick() {
                // The positive button only requests the widget and does not run onSkip, so the
                // activity stays open after that choice.
                AppWidgetUtils.setWidgetWithReport(getActivity(), "fontScalePage",
                        "fontScaleWidgetDialog",
                        FontScaleWidgetProvider.class);
            }

            @Override
            public void onNegativeClick() {
                super.onNegativeClick();
                if (onSkip != null) {
                    onSkip.run();
                }
            }
        });
        return true;
    }

    private void applyFontScale(int level) {
        // The option's config is looked up by level, and canWrite is read once. The same value is
        // sent in the click report and in the result reports.
        NotificationConfig config = FontScaleUtils.getConfig(level);
        boolean canWrite = Settings.System.canWrite(this);
        DateChangeHandler.reportFontScaleClick(launchParams.getSource(), config.getName(),
                canWrite);
        if (!canWrite) {
            DateChangeHandler.reportFontScaleResult(launchParams.getSource(), false,
                    config.getName(), "no_permission",
                    canWrite);
            // The dialog receives the summed measured heights of the top bar and header. The level
            // is stored only on a positive click, so dismissing the dialog leaves
            // pendingFontScaleLevel unchanged.
            DialogHelper.showPermissionDialog(this, binding.topBar.getMeasuredHeight() + binding.headerLayout.getMeasuredHeight(), new DialogClickListener() {
                @Override
                public void onPositiveClick() {
                    // 请求写系统设置权限
                    pendingFontScaleLevel = level;
                    requestWriteSettings(SystemFontScaleActivity.this);
                }
            });
            return;
        }
        NotificationConfig notificationConfig = FontScaleManager.getInstance().getConfig();
        float oriSystemFontScale;
        // With no saved config, the current system scale is read, falling back to 1.0; otherwise
        // the scale stored in the existing config is kept instead of the current system value.
        if (notificationConfig == null) {
            oriSystemFontScale = FontScaleUtils.getSystemFontScale(this, 1.0f);
            FontScaleLogger.info(TAG, "processClickFontScaleOption 当前系统字号:%.2f", oriSystemFontScale);
        } else {
            oriSystemFontScale = notificationConfig.getFontScale();
        }
        Result<Boolean> res = FontScaleUtils.applyFontScale(this, config.getScale());
        // Only on success are the config saved, the option checked, the success page opened and
        // the notification refreshed; a failure reports the error message, or "other" when there
        // is none.
        if (res.getValue()) {
            FontScaleManager.getInstance().saveConfig(config, oriSystemFontScale);
            checkFontScaleOption(level);
            openSuccessPage();
            FontScaleManager.getNotificationHelper().updateNotification(AppContextHolder.getContext(), "切换字号");
            DateChangeHandler.reportFontScaleResult(launchParams.getSource(), true,
                    config.getName(), "success",
                    canWrite);
        } else {
            Throwable throwable = res.getError();
            String errMsg = throwable != null ? throwable.getMessage() : "other";
            DateChangeHandler.reportFontScaleResult(launchParams.getSource(), false,
                    config.getName(), errMsg,
                    canWrite);
        }
    }

    private void requestWriteSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package URI opens the write-settings page for this app, and the outcome arrives in
        // onActivityResult with code 103.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 103);
    }

    private void openSuccessPage() {
        Intent intent = new Intent(this, SuccessfulActivity.class);
        startActivity(intent);
    }

    private void checkFontScaleOption(int level) {
        // The null check guards calls made before onCreate fills the array; setting every item
        // makes exactly one option checked.
        if (fontScaleOptions != null) {
            for (int i = 0; i < fontScaleOptions.length; i++) {
                fontScaleOptions[i].setChecked(level == i);
            }
        }
    }

    private void requestLiveWallpaper() {
        // 开启壁纸
        if (LiveWallpaperUtils.needCheckWallpaperPermission()) {
            try {
                // 通过反射检查系统的动态壁纸权限（op 10045）
                AppOpsManager appOps = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
                String packageName = getActivity().getApplicationContext().getPackageName();
                int mode = (int) AppOpsManager.class
                        .getDeclaredMethod("checkOpNoThrow", int.class, int.class, String.class)
                        .invoke(appOps, 10045, getActivity().getApplicationInfo().uid, packageName);
                if (mode != AppOpsManager.MODE_ALLOWED) {
                    Toast.makeText(getActivity(), "请在权限设置中允许动态壁纸服务", Toast.LENGTH_LONG).show();
                    FontScaleUtils.openWallpaperSettings(getActivity(), true, 100);
                    return;
                }
            } catch (Throwable e) {
                FontScaleLogger.error(TAG, "processSetLiveWallpaper Exception", e);
            }
        }

        // The flag is reset before each request, so the code-100 result reports the outcome of
        // this attempt only.
        storagePermissionGranted = false;
        XXPermissions.with(this)
                // 申请单个权限
                .permission("android.permission.READ_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        FontScaleLogger.info(TAG, "onGranted allGranted:%s",
                                allGranted);
                        // Once granted, the wallpaper is set with code 100, whose result is
                        // checked later in onActivityResult.
                        storagePermissionGranted = true;
                        FontScaleUtils.setLiveWallpaper(getActivity(), LiveWallpaperService.class, 100);
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                        FontScaleLogger.info(TAG, "onDenied doNotAskAgain:%s", doNotAskAgain);
                        storagePermissionGranted = false;
                        // A denial that can still be asked again shows a toast, reports a failure
                        // and sets no wallpaper. A permanent denial still sets the wallpaper, and
                        // with the flag false it is later reported as the built-in one.
                        if (!doNotAskAgain) {
                            Toast.makeText(getActivity(), "存储权限授权失败，允许后可稳定运行大字服务",
                                    Toast.LENGTH_LONG).show();
                            DateChangeHandler.reportWallpaperResult("homePage",
                                    false,
                                    null,
                                    "no_permission");
                        } else {
                            FontScaleUtils.setLiveWallpaper(getActivity(), LiveWallpaperService.class, 100);
                        }
                    }
                });
    }
}
