package com.smart.system.commonlib.push;

import com.smart.system.commonlib.data.ParamMap;
import com.smart.system.commonlib.network.JsonResult;

import net.taltatia.CallExecutor;
import net.taltatia.CommonParams;
import net.taltatia.ResultCallback;

import java.util.Map;

import api.RequestFactory;
import api.UrlProvider;
import report.ErrorInfo;

/**
 * The push module: its settings, whether pushes are wanted, the user's push switches (synced with the push
 * server by {@link PushOptionsSwitchStateManager}) and the location the server pushes about.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushConfigBuilder config = new PushConfigBuilder();
    private PushOptionsSwitchStateManager switchStateManager;
    private boolean pushEnabled = true;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void init(PushConfigBuilder config) {
        this.config = config;
        getSwitchStateManager();
    }

    public PushConfigBuilder getConfig() {
        return config;
    }

    public synchronized PushOptionsSwitchStateManager getSwitchStateManager() {
        if (switchStateManager == null) {
            switchStateManager = new PushOptionsSwitchStateManager();
            switchStateManager.setDefaultStates(PushOptionsSwitchStateManager.DEFAULT_SWITCH_STATES);
            switchStateManager.initialize();
        }
        return switchStateManager;
    }

    public void setPushEnabled(boolean enabled) {
        pushEnabled = enabled;
    }

    /** Sends the user's location to the push server in the background; {@code clear} withdraws it. */
    public void reportLocation(String address, String province, String city, String district, String locType, boolean clear) {
        Map<String, String> body = new ParamMap<String, String>()
                .add("address", address)
                .add("province", province)
                .add("city", city)
                .add("district", district)
                .add("locType", locType)
                .add("clear", clear ? "1" : "0");
        CallExecutor.enqueue(RequestFactory.DEFAULT.build(UrlProvider.locationUrl(), body, CommonParams.defaultParams()),
                new ResultCallback<JsonResult<Void>>() {
                    @Override
                    public void onError(ErrorInfo error) {
                    }

                    @Override
                    public void onSuccess(JsonResult<Void> data) {
                    }
                });
    }

    public void uploadLocation(String address, String province, String city, String district, String locType, boolean clear) {
        reportLocation(address, province, city, district, locType, clear);
    }
}
