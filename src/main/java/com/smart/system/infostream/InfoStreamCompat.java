package com.smart.system.infostream;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.CpuLpFontSize;

/**
 * The host's entry to the feed's font size: the chosen scale applied to the app's contexts and
 * resources, its label, the size dialog, and the sizes of the content pages.
 */
public class InfoStreamCompat {
    private static final InfoStreamCompat INSTANCE = new InfoStreamCompat();

    /** Told the scale the user picked (or kept) in the size dialog. */
    public interface FontScaleListener extends FontScaleSetting.OnFontScaleChangedListener {
    }

    public static InfoStreamCompat getInstance() {
        return INSTANCE;
    }

    /** A context showing the given scale; the context itself where no scale is set. */
    public static Context wrapContext(String tag, Context context, @Nullable Float fontScale) {
        return fontScale == null ? context : FontScaleSetting.createConfigurationContext(tag, context, fontScale);
    }

    public static void applyToResources(Resources resources, @Nullable Float fontScale) {
        if (fontScale != null) {
            FontScaleSetting.updateConfigFontScale(resources, fontScale);
        }
    }

    /** The scale to apply, or null while the host does not offer the font size setting. */
    @Nullable
    public Float getDisplayConfig(Context context) {
        FontScaleSetting setting = FontScaleSetting.getInstance();
        return setting.isSupportFontScaleSetting() ? setting.getFontScale(context) : null;
    }

    public float getFontScale(Context context) {
        return FontScaleSetting.getInstance().getFontScale(context);
    }

    public String getFontScaleLabel(float fontScale) {
        return FontScaleSetting.getInstance().getFontScaleDesc(fontScale);
    }

    /** The size level (0 small .. 3 largest). */
    public int getFontSize(Context context) {
        return FontScaleSetting.getInstance().getFontScaleLevel(context);
    }

    public void showFontScaleDialog(Activity activity, String scene, FontScaleListener listener) {
        FontScaleSetting.getInstance().showDialog(activity, scene, listener);
    }

    public CpuLpFontSize getLpFontSize() {
        return FontScaleSetting.getInstance().getWebDetailBaiduFontScale();
    }

    public int getWebDetailHtmlTextZoom() {
        return FontScaleSetting.getInstance().getWebDetailHtmlTextZoom();
    }
}
