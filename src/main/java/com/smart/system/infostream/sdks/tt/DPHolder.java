package com.smart.system.infostream.sdks.tt;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.DPSdk;

import bus.BusManager;
import busevent.DPStatusEvent;
import com.smart.system.infostream.entity.ChannelAnalysisBean;
import com.smart.system.infostream.entity.InfoStreamChannelResponse;

/**
 * Starts the TT content SDK when the channel list holds a TT content channel: the host names the
 * SDK's setting file (SmartInfoConfig.setTTDpSdkSettingJson) and the channels give the app id.
 */
public class DPHolder {
    private static final DPHolder INSTANCE = new DPHolder();

    private Context context;
    private String settingJson;
    private String appId;
    @Nullable
    private Boolean startState;

    public static DPHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String settingJson) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.settingJson = settingJson;
    }

    /** The host set up the content SDK (its setting file). */
    public boolean isSdkIntegrated() {
        return context != null;
    }

    public boolean hasSettingJson() {
        return settingJson != null && !settingJson.isEmpty();
    }

    /** Starts the SDK once a channel list asks for TT content. */
    public void applyChannelResponse(@Nullable InfoStreamChannelResponse response) {
        if (response == null) {
            return;
        }
        ChannelAnalysisBean analysis = response.getChannelAnalysis();
        if (analysis.isTtContentEnabled() || analysis.isTtNovelEnabled()) {
            appId = analysis.getTtAppId();
            retry();
        }
    }

    /** Null before the start, then whether it succeeded. */
    @Nullable
    public Boolean getStartState() {
        return startState;
    }

    public void retry() {
        if (!isSdkIntegrated() || !hasSettingJson()) {
            startState = false;
            return;
        }
        DPSdk.start(context, settingJson, appId, (success, message) -> {
            startState = success;
            BusManager.getInstance().post(new DPStatusEvent(success));
        });
    }
}
