/*
 * Stand-in for the Baidu content ("CPU") SDK, which no registry serves: called members only.
 * The list request's parameters.
 */
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Each builder setter stores its option under a string key in one map, and build() copies that
 * map, so later setter calls leave requests already built unchanged. addExtra uses the caller's
 * key, so it can overwrite a named option such as "keyWords".
 */
public class CPUAdRequest {
    final Map<String, Object> params;

    CPUAdRequest(Map<String, Object> params) {
        this.params = params;
    }

    public static class Builder {
        private final Map<String, Object> params = new HashMap<>();

        public Builder setDownloadAppConfirmPolicy(int policy) {
            params.put("downloadPolicy", policy);
            return this;
        }

        public Builder setCustomUserId(String userId) {
            params.put("userId", userId);
            return this;
        }

        public Builder setLpFontSize(CpuLpFontSize fontSize) {
            params.put("fontSize", fontSize);
            return this;
        }

        public Builder setLpDarkMode(boolean darkMode) {
            params.put("darkMode", darkMode);
            return this;
        }

        public Builder addExtra(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder setListScene(int scene) {
            params.put("listScene", scene);
            return this;
        }

        public Builder setKeyWords(String keyWords) {
            params.put("keyWords", keyWords);
            return this;
        }

        public Builder setSubChannelId(String subChannelId) {
            params.put("subChannelId", subChannelId);
            return this;
        }

        public Builder setCityIfLocalChannel(String city) {
            params.put("city", city);
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest(new HashMap<>(params));
        }
    }
}
