package com.smart.system.fontscale;

/**
 * A font-size level (name and system font scale) as chosen on the font screen, with what its notification shows:
 * the scale the system had before the first change (fontScale), a custom link and small icon.
 */
public class NotificationConfig {
    private String name;
    private float scale;
    private float fontScale;
    private String customUri;
    private Integer smallIconRes;

    public NotificationConfig() {
    }

    public NotificationConfig(String name, float scale) {
        this.name = name;
        this.scale = scale;
    }

    public String getName() {
        return name;
    }

    public float getScale() {
        return scale;
    }

    public float getFontScale() {
        return fontScale;
    }

    void setFontScale(float fontScale) {
        this.fontScale = fontScale;
    }

    public String getCustomUri() {
        return customUri;
    }

    public Integer getSmallIconRes() {
        return smallIconRes;
    }

    void setSmallIconRes(Integer smallIconRes) {
        this.smallIconRes = smallIconRes;
    }

    @Override
    public String toString() {
        return "NotificationConfig{name='" + name + "', scale=" + scale + ", fontScale=" + fontScale + '}';
    }
}
