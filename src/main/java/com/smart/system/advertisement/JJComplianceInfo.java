/*
 * Holds the compliance details of one download ad as plain fields that other code fills through
 * the setters and reads back through the getters. There are no checks, defaults or logic here, so
 * each field stays null until it is set.
 */
package com.smart.system.advertisement;

import java.util.Map;

/**
 * The compliance texts of a download ad (app name, developer, version, privacy, permission and function
 * links), copied from the partner SDK's own compliance info.
 */
public class JJComplianceInfo {

    private String appName;
    private String developerName;
    private String privacyUr;
    private String appVersion;
    private String functionDescUrl;
    private String permissionUrl;
    /**
     * Keeps the very map it is given, not a copy, so any later change the caller makes to that map
     * shows through getPermissionsMap.
     */
    private Map<String, String> permissionsMap;

    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getDeveloperName() { return developerName; }
    public void setDeveloperName(String developerName) { this.developerName = developerName; }
    public String getPrivacyUr() { return privacyUr; }
    public void setPrivacyUr(String privacyUr) { this.privacyUr = privacyUr; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getFunctionDescUrl() { return functionDescUrl; }
    public void setFunctionDescUrl(String functionDescUrl) { this.functionDescUrl = functionDescUrl; }
    public String getPermissionUrl() { return permissionUrl; }
    public void setPermissionUrl(String permissionUrl) { this.permissionUrl = permissionUrl; }
    public Map<String, String> getPermissionsMap() { return permissionsMap; }
    public void setPermissionsMap(Map<String, String> permissionsMap) { this.permissionsMap = permissionsMap; }
}
