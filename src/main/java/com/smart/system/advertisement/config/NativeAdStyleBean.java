package com.smart.system.advertisement.config;

import java.util.List;

/**
 * A native ad style of a slot with its weight and second-level styles, parsed by Gson from the config's
 * {@code styleV2} array (or built from the plain {@code style} list).
 */
public class NativeAdStyleBean {

    private String style;
    private int styleWeight;
    private List<NativeAdStyle2ndBean> secondaryStyles;

    public NativeAdStyleBean(String style, int styleWeight, List<NativeAdStyle2ndBean> secondaryStyles) {
        this.style = style;
        this.styleWeight = styleWeight;
        this.secondaryStyles = secondaryStyles;
    }

    public String getStyle() {
        return style;
    }

    public int getStyleWeight() {
        return styleWeight;
    }

    public List<NativeAdStyle2ndBean> getSecondaryStyles() {
        return secondaryStyles;
    }

    @Override
    public String toString() {
        return "NativeAdStyleBean{style=" + style + ", weight=" + styleWeight + ", second=" + secondaryStyles + "}";
    }

    /** A second-level style and the percentage of shows that animate it. */
    public static class NativeAdStyle2ndBean {
        private String style;
        private int animPercent;

        public String getStyle() {
            return style;
        }

        public int getAnimPercent() {
            return animPercent;
        }

        @Override
        public String toString() {
            return "{style=" + style + ", anim=" + animPercent + "}";
        }
    }
}
