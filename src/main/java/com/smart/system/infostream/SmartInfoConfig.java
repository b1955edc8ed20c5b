/*
 * Holds the settings the info stream reads: app ID, channel, lock-screen flag, English environment
 * name, the TTDpSdkSettingJson string, widget params, font size and scale, and feature flags. The
 * constructor is private, so instances come only from obtain(), and every setter returns this so
 * calls can be chained. Nothing is validated; each setter stores its argument as given.
 */
package com.smart.system.infostream;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 信息流条件配置，如：应用ID、应用渠道号、是否锁屏等等
 */
public class SmartInfoConfig {

    // 应用ID
    private String smartLibsAppID;
    // 应用渠道号
    private String smartLibsChannel;
    // 是否锁屏环境
    private boolean isKeyGuard;
    // 环境英文名
    private String appName_EN = "";
    // TTSDK所需setting.json
    private String TTDpSdkSettingJson = "";
    /**
     * Stays null until setGlobalInfoWidgetParams is called, and the getter then returns null.
     */
    private SmartInfoWidgetParams globalInfoWidgetParams;
    // 控制新闻页面字体大小
    private int fontSize = FONT_TYPE_NORMAL;
    // 提供对于字体 sp 的缩放
    private float fontScale = 1;

    /**
     * Source-only annotation that marks int parameters as font types. Its values 1 to 4 match the
     * deprecated static constants below, and FONT_TYPE_LARGE_2 = 5 exists only here.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FontType{
        int FONT_TYPE_SMALL = 1;
        int FONT_TYPE_NORMAL = 2;
        int FONT_TYPE_LARGE = 3;
        int FONT_TYPE_LARGE_1 = 4;
        int FONT_TYPE_LARGE_2 = 5;
    }

    /**
     * Inside this class the bare name FONT_TYPE_NORMAL resolves to these static fields, so the
     * fontSize default is 2.
     */
    @Deprecated
    public static final int FONT_TYPE_SMALL = 1;
    @Deprecated
    public static final int FONT_TYPE_NORMAL = 2;
    @Deprecated
    public static final int FONT_TYPE_LARGE = 3;
    @Deprecated
    public static final int FONT_TYPE_LARGE_1 = 4;
    // 是否支持history
    private boolean supportHistoryList = false;
    // 是否支持混合模式
    private boolean supportImgTxtVideoMixed = false;

    /** Personalised recommendation (on until the user turns it off). */
    private boolean personalRecommend = true;

    /**
     * Sets size and scale in one call, so neither can be changed alone. The ranges are not
     * checked: any int and any float are stored, and the defaults stay at 2 and 1 until this is
     * called.
     */
    public SmartInfoConfig setFontSize(@SmartInfoConfig.FontType int fontSize, float fontScale){
        this.fontSize = fontSize;
        this.fontScale = fontScale;
        return this;
    }

    private SmartInfoConfig() {
    }

    /**
     * Returns a new instance on every call; none is cached or shared.
     */
    public static SmartInfoConfig obtain() {
        return new SmartInfoConfig();
    }

    public String getAppName_EN() {
        return appName_EN;
    }

    public float getFontScale() {
        return fontScale;
    }

    public int getFontSize() {
        return fontSize;
    }

    public SmartInfoWidgetParams getGlobalInfoWidgetParams() {
        return globalInfoWidgetParams;
    }

    public String getSmartLibsAppID() {
        return smartLibsAppID;
    }

    public String getSmartLibsChannel() {
        return smartLibsChannel;
    }

    public String getTTDpSdkSettingJson() {
        return TTDpSdkSettingJson;
    }

    public boolean isKeyGuard() {
        return isKeyGuard;
    }

    public boolean isSupportHistoryList() {
        return supportHistoryList;
    }

    public boolean isSupportImgTxtVideoMixed() {
        return supportImgTxtVideoMixed;
    }

    public SmartInfoConfig setAppName_EN(String appName_EN) {
        this.appName_EN = appName_EN;
        return this;
    }

    public SmartInfoConfig setGlobalInfoWidgetParams(SmartInfoWidgetParams globalInfoWidgetParams) {
        this.globalInfoWidgetParams = globalInfoWidgetParams;
        return this;
    }

    public SmartInfoConfig setKeyGuard(boolean keyGuard) {
        isKeyGuard = keyGuard;
        return this;
    }

    public SmartInfoConfig setSmartLibsAppID(String smartLibsAppID) {
        this.smartLibsAppID = smartLibsAppID;
        return this;
    }

    public SmartInfoConfig setSmartLibsChannel(String smartLibsChannel) {
        this.smartLibsChannel = smartLibsChannel;
        return this;
    }

    public SmartInfoConfig setSupportHistoryList(boolean flag) {
        this.supportHistoryList = flag;
        return this;
    }

    public boolean isPersonalRecommend() {
        return personalRecommend;
    }

    public SmartInfoConfig setPersonalRecommend(boolean personalRecommend) {
        this.personalRecommend = personalRecommend;
        return this;
    }

    public SmartInfoConfig setSupportImgTxtVideoMixed(boolean flag) {
        this.supportImgTxtVideoMixed = flag;
        return this;
    }

    public SmartInfoConfig setTTDpSdkSettingJson(String TTDpSdkSettingJson) {
        this.TTDpSdkSettingJson = TTDpSdkSettingJson;
        return this;
    }

    /**
     * Prints only the first five settings. Font values, widget params and the feature flags are
     * left out.
     */
    @Override
    public String toString() {
        return "SmartInfoConfig{" +
                "smartLibsAppID='" + smartLibsAppID + '\'' +
                ", smartLibsChannel='" + smartLibsChannel + '\'' +
                ", appName_EN='" + appName_EN + '\'' +
                ", TTDpSdkSettingJson='" + TTDpSdkSettingJson + '\'' +
                ", isKeyGuard=" + isKeyGuard +
                '}';
    }
}
