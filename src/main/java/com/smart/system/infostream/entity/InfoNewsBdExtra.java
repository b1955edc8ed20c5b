/*
 * Wraps an ad SDK content item (IBasicCPUData) as the extra data of a news entry, and forwards
 * impressions, clicks, creative views and download pauses to it. The item is attached with
 * setCpuData. Until then every forwarding method does nothing, and the download getters report
 * Normal and 0. Once a listener is set, the SDK calls back into statusCallback. It turns the
 * item's single download code into an AppDownStatus plus a 0–100 progress and passes them, with
 * the owning news bean, to the listener.
 */
package com.smart.system.infostream.entity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.Logger;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUAdData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class InfoNewsBdExtra extends InfoNewsExtra {
    private static final long serialVersionUID = 1L;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("channelId")
    private String channelId;
    @Expose
    @SerializedName("channelName")
    private String channelName;
    /**
     * Transient, so neither Java serialization nor Gson keeps it; after a round trip it is null
     * until setCpuData is called again.
     */
    @Nullable
    private transient IBasicCPUData cpuData;
    @Nullable
    private transient InfoStreamNewsBean.OnNewsStatusListener newsStatusListener;

    public InfoNewsBdExtra() {
        super(2);
    }

    /**
     * Registered on the SDK item only while a listener is set. Status and progress are re-read
     * from cpuData at each event, and the package name comes from the news bean rather than from
     * appPack. The remaining callbacks are ignored.
     */
    private transient IBasicCPUData.CpuNativeStatusCB statusCallback = new IBasicCPUData.CpuNativeStatusCB() {
        @Override
        public void onAdStatusChanged(String appPack, int state) {
            if (newsStatusListener != null) {
                AppDownStatus status = toAppDownStatus(cpuData);
                int progress = getDownloadProgress(cpuData);
                InfoStreamNewsBean news = getNewsBean();
                newsStatusListener.onAppDownloadStatusChanged(
                        getNewsBean(),
                        news.getAppPackageName(),
                        status,
                        progress);
            }
        }

        @Override
        public void onPermissionShow() {

        }

        @Override
        public void onPermissionClose() {

        }

        @Override
        public void onPrivacyClick() {

        }

        @Override
        public void onAdDownloadWindowShow() {

        }

        @Override
        public void onPrivacyLpClose() {

        }

        @Override
        public void onNotifyPerformance(String message) {

        }

    };

    @Nullable
    public static InfoNewsBdExtra fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        InfoNewsBdExtra ext = new InfoNewsBdExtra();
        // parseJson runs first so dataSource can be taken from JSON. Each optString falls back to
        // the field's current value, so a missing key leaves that field null.
        ext.parseJson(json);
        ext.type = json.optString("type", ext.type);
        ext.channelId = json.optString("channelId", ext.channelId);
        ext.channelName = json.optString("channelName", ext.channelName);
        return ext;
    }

    public static int getDownloadProgress(@NonNull IBasicCPUData cpuData) {
        // The SDK reports download state and progress in one code, and only 0–100 are progress
        // values, so codes such as -1 or 102 (paused) report 0.
        int progress = cpuData.getDownloadStatus();
        return (progress >= 0 && progress <= 100) ? progress : 0;
    }

    @Override
    public void recordImpression(View view) {
        // Read once into a local so the null check and the call see the same item even if
        // setCpuData runs in between; the other forwarding methods do the same.
        IBasicCPUData cpuData = this.cpuData;
        if (cpuData != null) {
            cpuData.onImpression(view);
        }
    }

    @Override
    public int getAppDownProgress() {
        IBasicCPUData cpuData = this.cpuData;
        if (cpuData != null) {
            return getDownloadProgress(cpuData);
        }
        return 0;
    }

    @Override
    public AppDownStatus getAppDownStatus() {
        IBasicCPUData cpuData = this.cpuData;
        if (cpuData != null) {
            return toAppDownStatus(cpuData);
        }
        return AppDownStatus.Normal;
    }

    /**
     * Example: 37 gives Running and 102 gives DownPaused, while a value outside -1..104, such as
     * 105 or -2, falls through to Normal.
     */
    public static AppDownStatus toAppDownStatus(@NonNull IBasicCPUData cpuData) {
        int progress = cpuData.getDownloadStatus();
        if (progress == -1 || progress == 0) {
            return AppDownStatus.Normal;
        } else if (progress > 0 && progress < 101) {
            return AppDownStatus.Running;
        } else if (progress == 101) {
            return AppDownStatus.DownSuccessful;
        } else if (progress == 102) {
            return AppDownStatus.DownPaused;
        } else if (progress == 103) {
            return AppDownStatus.InstallSuccessful;
        } else if (progress == 104) {
            return AppDownStatus.DownFailed;
        }
        return AppDownStatus.Normal;
    }

    /**
     * Static, so the reflective lookup is done once and shared by all instances.
     */
    private static Method cachedHandleCanClickMethod;

    /**
     * Returns true whenever an item is attached, whether the reflective call or the handleClick
     * fallback ran, and false only when no item is set.
     */
    public boolean performClick(View view) {
        IBasicCPUData data = this.cpuData;
        if (data != null) {
            // 通过反射调用内部方法 handleCanClickView，失败时退回 handleClick
            try {
                if (cachedHandleCanClickMethod == null) {
                    cachedHandleCanClickMethod = NativeCPUAdData.class.getDeclaredMethod("handleCanClickView", View.class);
                    cachedHandleCanClickMethod.setAccessible(true);
                }
                // invoke throws if data is not a NativeCPUAdData or the lookup failed, and any
                // exception here, including one raised inside the method, sends control to
                // handleClick.
                cachedHandleCanClickMethod.invoke(data, view);
            } catch (Exception e) {
                Logger.debugWithThrowable("InfoNewsBdExtra", "handleCanClickView", e);
                data.handleClick(view);
            }
            return true;
        }
        return false;
    }

    public void recordCreativeView(View view) {
        IBasicCPUData cpuData = this.cpuData;
        if (cpuData != null) {
            cpuData.handleCreativeView(view);
        }
    }

    public void pauseAppDownload() {
        IBasicCPUData cpuData = this.cpuData;
        if (cpuData != null) {
            cpuData.pauseAppDownload();
        }
    }

    @Override
    public void setOnNewsStatusListener(@Nullable InfoStreamNewsBean.OnNewsStatusListener listener) {
        // Without an attached item the listener is not stored at all, so setCpuData has to come
        // first.
        IBasicCPUData cpuData = this.cpuData;
        if (cpuData == null) {
            return;
        }
        if (this.newsStatusListener != listener) {
            this.newsStatusListener = listener;
            // A null listener unregisters the callback from the item.
            cpuData.setStatusListener(listener != null ? statusCallback : null);
        }
    }

    public String getType() {
        return type;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCpuData(IBasicCPUData cpuData) {
        this.cpuData = cpuData;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "InfoNewsBdExtra{" +
                "type='" + type + '\'' +
                ", channelId='" + channelId + '\'' +
                ", channelName='" + channelName + '\'' +
                ", dataSource=" + dataSource +
                '}';
    }
}
