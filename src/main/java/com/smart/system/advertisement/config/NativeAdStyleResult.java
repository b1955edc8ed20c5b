/*
 * Immutable result of choosing a native ad style: a main style, an optional second style that may
 * be null, an animation flag, and whether the default style was used.
 */
package com.smart.system.advertisement.config;

import androidx.annotation.Nullable;

public class NativeAdStyleResult {

    private final String style;
    @Nullable
    private final String style2nd;
    private final boolean anim;
    private final boolean useDefaultStyle;

    public NativeAdStyleResult(String style, @Nullable String style2nd, boolean anim, boolean useDefaultStyle) {
        this.style = style;
        this.style2nd = style2nd;
        this.anim = anim;
        this.useDefaultStyle = useDefaultStyle;
    }

    public String getStyle() {
        return style;
    }

    @Nullable
    public String getStyle2nd() {
        return style2nd;
    }

    public boolean isAnim() {
        return anim;
    }

    public boolean isUseDefaultStyle() {
        return useDefaultStyle;
    }

    /**
     * Prints a null style2nd as 'null'.
     */
    @Override
    public String toString() {
        return "NativeAdStyleResult{" +
                "style='" + style + '\'' +
                ", style2nd='" + style2nd + '\'' +
                ", anim=" + anim +
                ", useDefaultStyle=" + useDefaultStyle +
                '}';
    }
}
