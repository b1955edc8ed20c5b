/*
 * Keeps one app-wide font size level from 0 to 3 that indexes three parallel tables: scale
 * factors, display labels and Baidu CPU content-page font sizes. loadLevel reads the level from
 * preferences once, converting an older float setting when needed, and caches it in a static
 * field. Reverse lookups match a scale back to its index and fall back to the standard entry.
 * showFontScaleDialog previews levels through the listener, and when the dialog closes with a
 * different choice it asks for a restart. Confirming saves the level and restarts the process,
 * while cancelling restores the old preview scale.
 */
package com.smart.app.jijia.xin.todayBigLook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Process;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.system.uikit.dialog.CustomDialog;
import com.smart.app.jijia.xin.todayBigLook.utils.AppUtils;
import com.smart.app.jijia.xin.todayBigLook.widget.DraggableRadioGroup;
import analytics.Analytics;

/**
 * 全局字号设置
 */
public class FontScaleSetting {
    /**
     * Level 1 is the standard 1.0f entry in FONT_SCALES.
     */
    private static final int DEFAULT_LEVEL = Integer.parseInt("1");
    /** 字号调节{小 标准 大 超大} */
    private static final float[] FONT_SCALES = new float[]{0.8f, 1.0f, 1.2f, 1.4f};
    /**
     * 旧版的字号档位，仅用于转换旧的字号设置
     */
    @Deprecated
    private static final float[] LEGACY_FONT_SCALES = new float[]{1.0f, 1.2f, 1.4f, 1.6f};
    /**
     * Indexed in step with FONT_SCALES, so label i describes scale i.
     */
    private static final String[] SCALE_LABELS = new String[]{"小", "标准", "大", "超大"};
    /**
     * Also indexed in step with FONT_SCALES, so level 0 maps to REGULAR and level 3 maps to
     * XX_LARGE.
     */
    public static final String[] CPU_FONT_SIZES = {
            CpuLpFontSize.REGULAR.getValue(),
            CpuLpFontSize.LARGE.getValue(),
            CpuLpFontSize.EXTRA_LARGE.getValue(),
            CpuLpFontSize.XX_LARGE.getValue()
    };
    /**
     * 字号调节等级, 见{@link #FONT_SCALES}
     */
    @IntRange(from = 0, to = 3)
    private static Integer scaleLevel;

    /**
     * Updates the cache, then writes the level with a synchronous commit before handing the
     * current pid to AppUtils.restartProcess, so the value is on disk before the restart.
     */
    private static void saveLevel(Activity activity, int level) {
        scaleLevel = level;
        SharedPreferences.Editor editor = PreferenceUtils.edit();
        editor.putInt("font_scale_level", level);
        editor.commit();
        AppUtils.restartProcess(activity, Process.myPid());
    }

    @NonNull
    public static Context createScaledContext(String label, @NonNull Context context, float fontScale) {
        // Copies the current configuration so the source context's own Configuration is left
        // untouched; only fontScale differs in the new context.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        Log.d("FontScaleSetting", label + ", createConfigurationContext config.fontScale=" + config.fontScale + ", fontScale:" + fontScale);
        config.fontScale = fontScale;
        Context scaledContext = context.createConfigurationContext(config);
        Log.d("FontScaleSetting", label + ", createConfigurationContext baseCtx:" + context + ", newCtx:" + scaledContext);
        return scaledContext;
    }

    /**
     * 返回百度 CPU 内容页使用的字号值
     *
     * @param fontScale 字号等级，eg[0.8, 1.0, 1.2, 1.4]
     */
    public static String getFontSizeKey(float fontScale) {
        // An unmatched scale maps to index 1 (LARGE); for example, 1.2f is index 2 and gives
        // EXTRA_LARGE.
        return CPU_FONT_SIZES[indexOfScale(fontScale)];
    }

    public static float getCurrentScale(Context context) {
        int level = loadLevel(context);
        // loadLevel keeps the level between 0 and 3, so this lookup stays in bounds.
        return FONT_SCALES[level];
    }

    @NonNull
    public static String getScaleLabel(float fontScale) {
        return SCALE_LABELS[indexOfScale(fontScale)];
    }

    private static int indexOfScale(float fontScale) {
        for (int i = 0; i < FONT_SCALES.length; i++) {
            // Uses exact float equality, so only the literal table values match; a computed value
            // such as 1.19999f falls back to index 1.
            if (fontScale == FONT_SCALES[i]) {
                return i;
            }
        }
        // 默认是标准字号
        return 1;
    }

    /**
     * Unlike createScaledContext, this changes the Resources' own Configuration in place, and it
     * skips the update when the scale is already equal.
     */
    public static void applyFontScale(Resources resources, float fontScale) {
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != fontScale) {
            configuration.fontScale = fontScale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * 加载或者返回缓存的字号设置等级
     */
    @IntRange(from = 0, to = 3)
    public static int loadLevel(Context context) {
        // Preferences are read only on the first call; after that, only saveLevel changes the
        // cached value.
        if (FontScaleSetting.scaleLevel == null) {
            // The default is set first, so having no stored setting, or a legacy value that
            // matches nothing, leaves level 1.
            FontScaleSetting.scaleLevel = DEFAULT_LEVEL;
            SharedPreferences prefs = PreferenceUtils.getPreferences(context);
            int level = prefs.getInt("font_scale_level", -1);
            if (level >= 0) {
                // A negative value means the key is absent. Stored levels above 3 are clamped, so
                // a stored 5 becomes 3.
                FontScaleSetting.scaleLevel = Math.min(level, FONT_SCALES.length - 1);
            } else {
                // 查找老的字号设置，通过老的字号设置进行转换
                float legacyFontScale = prefs.getFloat("font_scale", -1);
                // A legacy scale maps by position: 1.2f becomes level 1 (1.0f) and 1.6f becomes
                // level 3 (1.4f). The converted level is only cached and is not written back under
                // font_scale_level.
                if (legacyFontScale != -1) {
                    for (int i = 0; i < LEGACY_FONT_SCALES.length; i++) {
                        if (LEGACY_FONT_SCALES[i] == legacyFontScale) {
                            FontScaleSetting.scaleLevel = Math.min(i, FONT_SCALES.length - 1);
                            break;
                        }
                    }
                }
            }
        }

        return FontScaleSetting.scaleLevel;
    }

    /**
     * 字号等级映射：{0.8, 1.0, 1.2, 1.4} -> {2, 3, 4, 5}，未匹配时为 3
     *
     * @param fontScale 字号等级，eg[0.8, 1.0, 1.2, 1.4]
     */
    @IntRange(from = 0, to = 5)
    public static int mapToCpuLevel(float fontScale) {
        // In effect this returns the table index plus 2; index 1 and unmatched scales both give 3.
        // For example, 1.2f is index 2 and gives 4.
        int level = indexOfScale(fontScale);
        switch (level) {
            case 0: // ... 0.8f
                return 2;
            case 2: // ... 1.2f
                return 4;
            case 3: // ... 1.4f
                return 5;
            default:
                return 3;
        }
    }

    public static void showFontScaleDialog(Activity activity, String scene,
                                           OnFontScaleChangedListener listener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        View contentView = View.inflate(activity, R.layout.layout_font_scale_dialog, null);

        DraggableRadioGroup radioGroup = contentView.findViewById(R.id.draggable_radio_group);

        int currentLevel = loadLevel(activity);
        // A one-element array lets the anonymous listener update the selection that the dismiss
        // handler later reads.
        final int[] selected = {currentLevel};
        radioGroup.setSelectIndex(currentLevel);
        radioGroup.setOnSelectChangedListener(new DraggableRadioGroup.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(int position) {
                selected[0] = position;
                if (listener != null) {
                    // Fires on every selection change for live preview; nothing is saved at this
                    // point.
                    listener.onFontScaleChanged(FONT_SCALES[position]);
                }
            }
        });
        // The single button only dismisses the dialog; the dismiss handler decides what follows.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setContentView(contentView);
        Dialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Compared with the level loaded when the dialog opened, so moving the selection
                // away and back again counts as unchanged.
                final boolean isModified = selected[0] != currentLevel;
                String lastLabel = SCALE_LABELS[currentLevel];
                String curLabel = SCALE_LABELS[selected[0]];
                if (isModified) {
                    showRestartDialog(activity, scene, currentLevel, selected[0], listener);
                } else {
                    reportToggle(activity, scene, lastLabel, curLabel, false);
                }
            }
        });
        // However the dialog closes, the onDismiss handler above decides between reporting no
        // change and asking for a restart.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 字号变化后提示重启应用才能生效
     */
    private static void showRestartDialog(Activity activity, String scene,
                                          int lastIndex, int curIndex,
                                          OnFontScaleChangedListener listener) {
        float newFontScale = FONT_SCALES[curIndex];
        float lastFontScale = FONT_SCALES[lastIndex];
        String lastLabel = SCALE_LABELS[lastIndex];
        String curLabel = SCALE_LABELS[curIndex];
        DebugLogUtil.log("FontScaleSetting", "showDialog2 fontScale:" + newFontScale + ", lastFontScale:" + lastFontScale);
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setMessage("字号调整后需要重启" + activity.getString(R.string.app_name) + "才能生效");
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
            // Restores the preview to the previous scale; the level is not saved.
            if (listener != null) listener.onFontScaleChanged(lastFontScale);

            reportToggle(activity, scene, lastLabel, curLabel, false);
        });
        builder.setPositiveButton("确定", (dialog, which) -> {
            reportToggle(activity, scene, lastLabel, curLabel, true);
            dialog.dismiss();
            // The event is reported before saveLevel, which ends by restarting the process.
            saveLevel(activity, curIndex);
        });
        // 弹窗以新字号显示
        builder.setFontScale(newFontScale);
        builder.create().show();
    }

    /**
     * Sends the scene, the old and new labels, and changed as 1 or 0.
     */
    private static void reportToggle(Activity activity, String scene, String lastLabel, String curLabel, boolean changed) {
        Analytics.onEvent(activity, "toggle_font_scale",
                DataMap.create()
                        .put("scene", scene)
                        .put("last", lastLabel)
                        .put("cur", curLabel)
                        .put("changed", changed ? 1 : 0));
    }

    /**
     * Receives the scale to preview, and receives the previous scale again when a restart is
     * declined.
     */
    public interface OnFontScaleChangedListener {
        void onFontScaleChanged(float previewFontScale);
    }
}
