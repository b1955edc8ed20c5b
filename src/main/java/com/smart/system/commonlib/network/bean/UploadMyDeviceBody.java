package com.smart.system.commonlib.network.bean;

/** The body of the device upload (NavApi.uploadActiveLog); nothing in the app fills it yet. */
public class UploadMyDeviceBody {
}
