package com.smart.system.infostream.entity;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The config.do answer as the new models keep it: the config, its data versions and the stamps of
 * the request that fetched it (saved with it in the preferences).
 */
public class StreamData {
    private static final Gson GSON = new Gson();

    @Expose
    @SerializedName("code")
    private int code = -1;
    @Expose
    @SerializedName("data")
    private InfoStreamConfigBean data;
    @Expose
    @SerializedName("ver")
    private InfoStreamListVer versionInfo;
    @Expose
    @SerializedName("reqAppVersionName")
    private String appVersionName;
    @Expose
    @SerializedName("reqDate")
    private String requestDate;
    @Expose
    @SerializedName("lastRequestTimeMillis")
    private long saveTime;

    /** Null where the text is no JSON object. */
    @Nullable
    public static StreamData parse(@Nullable String json) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, StreamData.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccessful() {
        return code == 0;
    }

    /** Never null: without data the built-in default config answers. */
    public InfoStreamConfigBean getData() {
        if (data == null) {
            data = new InfoStreamConfigBean(true);
        }
        return data;
    }

    public InfoStreamListVer getVersionInfo() {
        if (versionInfo == null) {
            versionInfo = new InfoStreamListVer();
        }
        return versionInfo;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    @Override
    public String toString() {
        return "StreamData{code=" + code + ", ver=" + versionInfo + ", data=" + data + '}';
    }
}
