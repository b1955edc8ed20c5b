/*
 * Holds the font-size settings, built with obtain() and set up by chained setters that each return
 * this. fontScaleValues and fontScaleDesc are parallel tables indexed by the same level; by
 * default they have four entries, and the default level 1 maps to 1.0f. readFontScaleLevel and
 * writeFontScaleLevel store the chosen level through the Callback if one is set, and otherwise as
 * a long under "font_scale_level" in SmartInfoPrefs. FontScaleSetting reads these values to work
 * out scales, labels and web zoom.
 */
package com.smart.system.infostream;

import android.content.Context;

import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.smart.system.infostream.data.SmartInfoPrefs;

public class FontScaleParams {
    private Callback callback;
    /**
     * Index into fontScaleValues. It is the value read when nothing is stored yet, and the level
     * FontScaleSetting uses when font scaling is not supported.
     */
    private int defaultFontScaleLevel = 1;
    /**
     * FontScaleSetting indexes this array and fontScaleDesc with the same level, so replacing one
     * means replacing both with arrays of the same length.
     */
    private float[] fontScaleValues = new float[]{0.8f, 1.0f, 1.2f, 1.4f};
    private String[] fontScaleDesc = new String[]{"小", "标准", "大", "超大"};
    /**
     * When false, FontScaleSetting ignores the stored level: it uses defaultFontScaleLevel, a
     * scale of 1f, the base zoom and the Baidu size set here.
     */
    private boolean supportFontScaleSetting = true;
    private CpuLpFontSize webDetailBaiduFontScale = CpuLpFontSize.REGULAR;
    /**
     * Percentage base for WebView text zoom; FontScaleSetting adds the scale offset to it, e.g.
     * 100 + (120 - 100) = 120 at scale 1.2.
     */
    private int webViewBaseTextZoom = 100;

    /**
     * Private; obtain() is the only way to create an instance, and each call gives a fresh object
     * with the defaults.
     */
    private FontScaleParams() {
    }

    int readFontScaleLevel(Context context) {
        if (callback != null) {
            return callback.readFontScaleLevel(context);
        } else {
            // Stored as a long and cast to int with no range check; FontScaleSetting clamps the
            // result to the table bounds.
            return (int) SmartInfoPrefs.get().getLong(context, "font_scale_level", defaultFontScaleLevel);
        }
    }

    public FontScaleParams setWebDetailBaiduFontScale(CpuLpFontSize webDetailBaiduFontScale) {
        if (this.webDetailBaiduFontScale != null) {
            this.webDetailBaiduFontScale = webDetailBaiduFontScale;
        }
        return this;
    }

    void writeFontScaleLevel(Context context, int fontScaleLevel) {
        if (callback != null) {
            // A set callback takes over storage completely, so the prefs key is neither written
            // nor read.
            callback.writeFontScaleLevel(context, fontScaleLevel);
        } else {
            // FontScaleSetting.changeFontScale calls this from its ThreadUtils2.execute task, not
            // from the dialog click.
            SmartInfoPrefs.get().edit(context).putLong("font_scale_level", fontScaleLevel).commit();
        }
    }

    public static FontScaleParams obtain() {
        return new FontScaleParams();
    }

    public int getDefaultFontScaleLevel() {
        return defaultFontScaleLevel;
    }

    public String[] getFontScaleDesc() {
        return fontScaleDesc;
    }

    public float[] getFontScaleValues() {
        return fontScaleValues;
    }

    public CpuLpFontSize getWebDetailBaiduFontScale() {
        return webDetailBaiduFontScale;
    }

    public int getWebViewBaseTextZoom() {
        return webViewBaseTextZoom;
    }

    public boolean isSupportFontScaleSetting() {
        return supportFontScaleSetting;
    }

    /**
     * Passing null restores the SmartInfoPrefs storage for both reading and writing.
     */
    public FontScaleParams setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public FontScaleParams setDefaultFontScaleLevel(int defaultFontScaleLevel) {
        this.defaultFontScaleLevel = defaultFontScaleLevel;
        return this;
    }

    public FontScaleParams setFontScaleDesc(String[] fontScaleDesc) {
        this.fontScaleDesc = fontScaleDesc;
        return this;
    }

    public FontScaleParams setFontScaleValues(float[] fontScaleValues) {
        this.fontScaleValues = fontScaleValues;
        return this;
    }

    public FontScaleParams setSupportFontScaleSetting(boolean supportFontScaleSetting) {
        this.supportFontScaleSetting = supportFontScaleSetting;
        return this;
    }

    @Deprecated
    public FontScaleParams setWebDetailHtmlFontScale(float webDetailHtmlFontScale) {
        return this;
    }

    public FontScaleParams setWebViewBaseTextZoom(int webViewBaseTextZoom) {
        this.webViewBaseTextZoom = webViewBaseTextZoom;
        return this;
    }

    /**
     * Both methods should use the same storage, because FontScaleSetting reads the level back on
     * the next launch after a restart.
     */
    public interface Callback {
        void writeFontScaleLevel(Context context, int fontScaleLevel);

        int readFontScaleLevel(Context context);
    }
}
