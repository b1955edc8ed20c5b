/*
 * A singleton that turns the stored font level into scales for the app UI, WebView text zoom and
 * Baidu content pages, and runs the dialogs that change that level. The level is read lazily
 * through FontScaleParams, clamped, and cached in mFontScaleLevel. showDialog lets the user drag
 * through the levels and reports each preview to a listener. When it is dismissed with a changed
 * choice, a restart confirmation opens. Confirming caches the new level, stores it from a
 * ThreadUtils2.execute task, then starts RestartService. Analytics record each outcome.
 */
package com.smart.system.infostream;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CommonUtils2;
import com.smart.system.commonlib.ThreadUtils2;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import infostream.analytics.InfoStreamAnalytics;
import com.smart.app.jijia.xin.todayBigLook.widget.DraggableRadioGroup;
import com.smart.system.uikit.dialog.CustomDialog;

public class FontScaleSetting {

    private static final String TAG = "FontScaleSetting";
    public static final String SCENE_SETTING = "setting";
    public static final String SCENE_BROWSER = "browser";
    public static final String SCENE_BROWSER_SUSPENDED = "browser_suspended";

    /**
     * Indexed by font level: 0 to REGULAR, 1 to LARGE, 2 to EXTRA_LARGE, 3 to XX_LARGE, as used by
     * getWebDetailBaiduFontScale.
     */
    public static final CpuLpFontSize[] CPU_LP_FONT_SIZE = new CpuLpFontSize[]{
            CpuLpFontSize.REGULAR, CpuLpFontSize.LARGE,
            CpuLpFontSize.EXTRA_LARGE, CpuLpFontSize.XX_LARGE};

    /**
     * Created when the class loads; getInstance always returns this object.
     */
    private static FontScaleSetting INSTANCE = new FontScaleSetting();
    @NonNull
    private FontScaleParams mFontScaleParams = FontScaleParams.obtain();
    @IntRange(from = 0, to = 3)
    private Integer mFontScaleLevel;

    public interface OnFontScaleChangedListener {
        void onFontScaleChanged(float fontScale);
    }

    public static Context createConfigurationContext(String tag, Context baseContext, float fontScale) {
        // Copies the base configuration, so the base context keeps its own font scale while the
        // returned context uses fontScale.
        Configuration config = new Configuration(baseContext.getResources().getConfiguration());
        Log.d(TAG, tag + ", createConfigurationContext config.fontScale=" + config.fontScale + ", fontScale:" +  fontScale);
        config.fontScale = fontScale;
        Context newContext = baseContext.createConfigurationContext(config);
        Log.d(TAG, tag + ", createConfigurationContext baseCtx:" + baseContext + ", newCtx:" + newContext);
        return newContext;
    }

    private void changeFontScale(Activity curActivity, int fontScaleLevel) {
        // The cache is updated at once, before the write runs, so getFontScale returns the new
        // level right away.
        mFontScaleLevel = fontScaleLevel;
        // RestartService is started only after writeFontScaleLevel has returned, so the restarted
        // process can read the new level.
        ThreadUtils2.execute(() -> {
            //写入
            mFontScaleParams.writeFontScaleLevel(curActivity, fontScaleLevel);
            ThreadUtils2.post(() -> Callback.call(new Callback<Object>() {
                @Override
                public void call(Object o) {
                    //重启，界面刷新
                    RestartService.start(curActivity, android.os.Process.myPid());
                }
            }, null));
        });
    }

    /**
     * Second confirmation. Cancel tells the listener the previous scale so its preview can revert;
     * confirm reports the change and applies the new level through changeFontScale.
     */
    private void showRestartDialog(
            Activity activity,
            String scene,
            int lastFontScaleIndex,
            int selectIndex,
            OnFontScaleChangedListener listener) {

        // Both indexes come from the first dialog's level range, so they stay inside the value and
        // description tables.
        float fontScale = mFontScaleParams.getFontScaleValues()[selectIndex];
        float lastFontScale = mFontScaleParams.getFontScaleValues()[lastFontScaleIndex];

        String lastFontScaleDes = mFontScaleParams.getFontScaleDesc()[lastFontScaleIndex];
        String fontScaleDes = mFontScaleParams.getFontScaleDesc()[selectIndex];

        DebugLogUtil.d(TAG, "showDialog2" + " fontScale:" + fontScale + ", lastFontScale:" + lastFontScale);

        new CustomDialog.Builder(activity)
                .setMessage("字号调整后需要重启" + CommonUtils2.getAppName(activity) + "才能生效")
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onFontScaleChanged(lastFontScale);
                    }

                    statsToggleFontScale(activity, scene, lastFontScaleDes, fontScaleDes, false);
                }).setPositiveButton("确定", (dialog, which) -> {
                    // Analytics run before dismiss and changeFontScale, so the report is made
                    // before the restart is set off.
                    statsToggleFontScale(activity, scene, lastFontScaleDes, fontScaleDes, true);
                    dialog.dismiss();
                    changeFontScale(activity, selectIndex);
                }).setFontScale(fontScale)
                .create().show();
    }

    public static void updateConfigFontScale(Resources resources, float fontScale) {
        Configuration config = resources.getConfiguration();
        // Exact float comparison; the config is changed in place, and updateConfiguration is
        // skipped when the scale already matches.
        if(config.fontScale != fontScale){
            config.fontScale = fontScale;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    public void showDialog(Activity activity, String scene, OnFontScaleChangedListener listener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        View contentView = View.inflate(activity, R.layout.smart_info_dialog_font_size, null);
        DraggableRadioGroup radioGroup = contentView.findViewById(R.id.radioGroup);
        // The starting level comes from the cached, clamped value, so the radio group starts on a
        // valid index.
        int lastFontScaleIndex = getFontScaleLevel(activity);
        // A one-element array lets the listener code below change the selection, which a captured
        // local variable cannot allow.
        int[] selectIndex = new int[]{lastFontScaleIndex};
        radioGroup.setSelectIndex(lastFontScaleIndex);
        radioGroup.setOnSelectChangedListener(new DraggableRadioGroup.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(int position) {
                // Each drag only updates the preview through the listener; nothing is stored until
                // the restart dialog is confirmed.
                selectIndex[0] = position;
                if(listener != null){
                    listener.onFontScaleChanged(mFontScaleParams.getFontScaleValues()[position]);
                }
            }
        });

        // The button only dismisses; all decisions are made in the dismiss listener, so every way
        // of closing the dialog goes through the same check.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.setContentView(contentView).create();
        // 关闭后若字号有变化则弹出二次确认
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // For example, starting at level 1 and picking 3 opens the restart dialog; picking
                // 1 again only reports to analytics with sure=false.
                boolean changed = selectIndex[0] != lastFontScaleIndex;
                String lastFontScaleDes = mFontScaleParams.getFontScaleDesc()[lastFontScaleIndex];
                String fontScaleDes = mFontScaleParams.getFontScaleDesc()[selectIndex[0]];

                if (changed) {
                    showRestartDialog(activity, scene, lastFontScaleIndex, selectIndex[0], listener);
                } else {
                    statsToggleFontScale(activity, scene, lastFontScaleDes, fontScaleDes, false);
                }

            }
        });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public float getFontScale(Context context) {
        if (mFontScaleParams.isSupportFontScaleSetting()) {
            // With the default tables, level 2 gives 1.2f; when font scaling is unsupported the
            // result is always 1f.
            return mFontScaleParams.getFontScaleValues()[getFontScaleLevel(context)];
        }

        return 1f;
    }

    @IntRange(from = 0, to = 3)
    public int getFontScaleLevel(Context context) {
        if (mFontScaleLevel == null) {
            if (mFontScaleParams.isSupportFontScaleSetting()) {
                // Clamps the stored value to the table bounds: with four values, a stored 7
                // becomes min(7, 3) = 3 and a stored -2 becomes 0.
                mFontScaleLevel = Math.max(0, Math.min(mFontScaleParams.readFontScaleLevel(context), mFontScaleParams.getFontScaleValues().length - 1));
            } else {
                // The default level is used as given, without clamping.
                mFontScaleLevel = mFontScaleParams.getDefaultFontScaleLevel();
            }
        }

        return mFontScaleLevel;
    }

    /**
     * Reverse lookup using exact float equality; a scale not found in the table falls back to
     * level 1. For example, 1.2f gives 2 and 1.1f gives 1.
     */
    private int getFontScaleLevel(float fontScale) {
        float[] fontScales = mFontScaleParams.getFontScaleValues();
        for (int i = 0; i < fontScales.length; i++) {
            if (fontScale == fontScales[i]) {
                return i;
            }
        }

        return 1;
    }

    public String getFontScaleDes(float fontScale) {
        int fontLevel = getFontScaleLevel(fontScale);
        String[] fontScaleDes = mFontScaleParams.getFontScaleDesc();
        // If the description table is shorter than the value table, this returns "" instead of
        // indexing past its end.
        if (fontLevel >= 0 && fontLevel < fontScaleDes.length) {
            return fontScaleDes[fontLevel];
        }
        return "";
    }

    public String getFontScaleDesc(float fontScale){
        return mFontScaleParams.getFontScaleDesc()[getFontScaleLevel(fontScale)];
    }

    public int getWebDetailHtmlTextZoom() {
        int defTextZoom = mFontScaleParams.getWebViewBaseTextZoom();
        if (mFontScaleParams.isSupportFontScaleSetting()) {
            // For example, with a base of 100 and scale 1.2, textZoom is 120 and the result is 100
            // + 20 = 120; with a base of 90 it would be 110. It uses the application context, not
            // an activity.
            int textZoom = (int) (getFontScale(AppContext.getContext()) * 100);
            return defTextZoom + (textZoom - 100);
        } else {
            return defTextZoom;
        }
    }

    public CpuLpFontSize getWebDetailBaiduFontScale() {
        if (mFontScaleParams.isSupportFontScaleSetting()) {
            int fontScaleLevel = getFontScaleLevel(AppContext.getContext());
            // The level indexes CPU_LP_FONT_SIZE directly; with the default tables level 1 gives
            // LARGE.
            return CPU_LP_FONT_SIZE[fontScaleLevel];
        } else {
            return mFontScaleParams.getWebDetailBaiduFontScale();
        }
    }

    public static FontScaleSetting getInstance() {
        return INSTANCE;
    }

    private void statsToggleFontScale(Activity activity, String scene, String lastFontScaleDes, String fontScaleDes, boolean sure) {
        // sure is true only when the restart dialog is confirmed; cancelling or closing without a
        // change passes false.
        InfoStreamAnalytics.reportToggleFontScale(scene, lastFontScaleDes, fontScaleDes, sure);
    }

    public boolean isSupportFontScaleSetting() {
        return mFontScaleParams.isSupportFontScaleSetting();
    }

    public void setFontScaleParams(FontScaleParams params){
        // A null argument keeps the current params, and the cached level is not reset in either
        // case.
        if(params != null){
            mFontScaleParams = params;
        }
    }
}
