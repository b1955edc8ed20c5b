/*
 * Stores five yes/no permission switches for the Baidu ad SDK. Any switch left unset stays false,
 * so a fresh instance allows nothing.
 */
package com.smart.system.advertisement;

/**
 * The app's permission switches for the Baidu ad SDK (storage, app list, device info, location, device id).
 */
public class BaiduSdkPermissionController {

    private boolean permStorage;
    private boolean permAppList;
    private boolean permDeviceInfo;
    private boolean permLocation;
    private boolean permReadDeviceID;

    /**
     * Each setter returns this, so calls chain on one object, e.g. new
     * BaiduSdkPermissionController().setPermStorage(true).setPermLocation(false).
     */
    public BaiduSdkPermissionController setPermStorage(boolean allow) { permStorage = allow; return this; }
    public BaiduSdkPermissionController setPermAppList(boolean allow) { permAppList = allow; return this; }
    public BaiduSdkPermissionController setPermDeviceInfo(boolean allow) { permDeviceInfo = allow; return this; }
    public BaiduSdkPermissionController setPermLocation(boolean allow) { permLocation = allow; return this; }
    public BaiduSdkPermissionController setPermReadDeviceID(boolean allow) { permReadDeviceID = allow; return this; }

    public boolean isPermStorage() { return permStorage; }
    public boolean isPermAppList() { return permAppList; }
    public boolean isPermDeviceInfo() { return permDeviceInfo; }
    public boolean isPermLocation() { return permLocation; }
    public boolean isPermReadDeviceID() { return permReadDeviceID; }
}
