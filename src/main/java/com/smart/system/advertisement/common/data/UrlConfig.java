package com.smart.system.advertisement.common.data;

/**
 * The ad server's base URLs, set by JJAdManager.init from the string resources.
 */
public final class UrlConfig {

    public static String serverUrl = "";
    public static String testServerUrl = "";

    private UrlConfig() {
    }
}
