/*
 * Chooses the ad server base URL: the test server address when the test environment is on,
 * otherwise the configured production address, each wrapped by BaseUrls.of.
 */
package com.smart.system.advertisement.common.network;

import android.text.TextUtils;

import com.smart.system.advertisement.common.data.UrlConfig;
import com.smart.system.advertisement.debug.AdTestEnv;

import net.taltatia.BaseUrls;

/**
 * 接口域名配置类
 */
public class AdServerUrl {
    /**
     * 获取广告服务器地址
     */
    public static String getAdServerUrl() {
        String adServerUrl = "";
        if (TextUtils.isEmpty(adServerUrl)) {
            if (AdTestEnv.isTestEnvironment()) {
                return BaseUrls.of(UrlConfig.testServerUrl);
            } else {
                adServerUrl = UrlConfig.serverUrl;
            }
        }

        return BaseUrls.of(adServerUrl);
    }
}
