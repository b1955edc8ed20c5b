/*
 * Carries the app id, channel, wxAppId and the on/off switches the app gives the ad module at
 * start. The Builder fills one instance, and build returns it.
 */
package com.smart.system.advertisement;

/**
 * The app's settings for the ad module, handed to {@code JJAdManager.init}.
 */
public class AdSdkConfig {

    private String smartLibsAppID;
    private String smartLibsChannel;
    private String wxAppId;
    /**
     * Starts true, so isNeedReqServerConfig reports true unless the builder sets false. The other
     * switches start false.
     */
    private boolean needReqServerConfig = true;
    private boolean showWhenLocked;
    private boolean supportMultiProcess;
    private boolean needUploadEcpmService;
    private int themeStadus;

    /**
     * Setters on the built object change the same instance the builder returned.
     */
    public String getSmartLibsAppID() { return smartLibsAppID; }
    public void setSmartLibsAppID(String id) { this.smartLibsAppID = id; }
    public String getSmartLibsChannel() { return smartLibsChannel; }
    public String getWxAppId() { return wxAppId; }
    public void setWxAppId(String wxAppId) { this.wxAppId = wxAppId; }
    public boolean isNeedReqServerConfig() { return needReqServerConfig; }
    public boolean isShowWhenLocked() { return showWhenLocked; }
    public boolean isSupportMultiProcess() { return supportMultiProcess; }
    public boolean isNeedUploadEcpmService() { return needUploadEcpmService; }
    public int getThemeStadus() { return themeStadus; }

    public static class Builder {
        private final AdSdkConfig config = new AdSdkConfig();

        public Builder setSmartLibsAppID(String id) { config.smartLibsAppID = id; return this; }
        public Builder setSmartLibsChannel(String channel) { config.smartLibsChannel = channel; return this; }
        public Builder setWxAppId(String wxAppId) { config.wxAppId = wxAppId; return this; }
        public Builder setNeedReqServerConfig(boolean need) { config.needReqServerConfig = need; return this; }
        public Builder setShowWhenLocked(boolean show) { config.showWhenLocked = show; return this; }
        public Builder setSupportMultiProcess(boolean support) { config.supportMultiProcess = support; return this; }
        /**
         * Returns the builder's single instance, not a copy, so further builder calls change an
         * already built config.
         */
        public AdSdkConfig build() { return config; }
    }
}
