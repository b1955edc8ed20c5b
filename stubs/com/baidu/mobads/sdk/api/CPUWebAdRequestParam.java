/*
 * Stand-in for the Baidu content ("CPU") SDK, which no registry serves: called members only.
 * The parameters of the SDK's web content page.
 */
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

public class CPUWebAdRequestParam {
    final Map<String, Object> params;

    CPUWebAdRequestParam(Map<String, Object> params) {
        this.params = params;
    }

    public static class Builder {
        private final Map<String, Object> params = new HashMap<>();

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

        public Builder setCustomUserId(String userId) {
            params.put("userId", userId);
            return this;
        }

        public CPUWebAdRequestParam build() {
            return new CPUWebAdRequestParam(new HashMap<>(params));
        }
    }
}
