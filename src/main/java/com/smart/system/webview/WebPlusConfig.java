package com.smart.system.webview;

/** Settings of the web view library: the app id and whether pages may show over the lock screen. */
public class WebPlusConfig {
    private String smartLibsAppID;
    private boolean showWhenLocked;

    public String getSmartLibsAppID() {
        return smartLibsAppID;
    }

    public boolean isShowWhenLocked() {
        return showWhenLocked;
    }

    public static class Builder {
        private final WebPlusConfig config = new WebPlusConfig();

        public Builder setSmartLibsAppID(String appId) {
            config.smartLibsAppID = appId;
            return this;
        }

        public Builder setShowWhenLocked(boolean showWhenLocked) {
            config.showWhenLocked = showWhenLocked;
            return this;
        }

        public WebPlusConfig build() {
            return config;
        }
    }
}
