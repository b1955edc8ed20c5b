/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.anythink.core.api;

public class ATAdAppInfo {
    public String getAppName() { return null; }
    public String getPublisher() { return null; }
    public String getAppPrivacyUrl() { return null; }
    public String getAppVersion() { return null; }
    public String getFunctionUrl() { return null; }
    public String getAppPermissonUrl() { return null; }
}
