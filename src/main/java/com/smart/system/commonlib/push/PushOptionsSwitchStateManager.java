/*
 * Keeps push-subscription switch states in three layers: a default map supplied through
 * setDefaultStates, user choices cached from a JSON preference, and the last values the server
 * accepted, cached from a second preference. Reads check the local value first and fall back to
 * the defaults, while writes update the local cache and persist the whole map. Uploads compare
 * each default key's effective local value against its remote value and submit only the keys that
 * differ, through SwitchStateUploadCallback, whose success merges them into the remote cache.
 * setDefaultStates must run before initialize, since both reporting paths return early without
 * defaults.
 */
package com.smart.system.commonlib.push;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.PreferenceStore;
import com.smart.system.commonlib.PrivacyManager;
import com.smart.system.commonlib.ThreadUtils2;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.system.commonlib.data.AdDataManager;
import com.smart.system.commonlib.data.ParamMap;

import java.util.HashMap;
import java.util.Map;

import util.AppLogger;
import util.JsonUtils;
import analytics.Analytics;

/**
 * 消息推送订阅模块的开关状态处理
 */
public class PushOptionsSwitchStateManager {
    //天气各个开关
    public static final String[] WEATHER_NOTI_KEYS = {
            "alarmNoti",//天气-预警消息通知
            "airNoti",//天气-空气质量通知
            "windNoti",//天气-风力通知
            "lowNoti",//天气-最低气温通知
            "highNoti",//天气-最高气温通知
            "variableNoti",//天气-天气变化通知
            "snowNoti",//天气-下雪通知
            "rainNoti",//天气-下雨通知
    };

    //所有场景化开关(周边也算场景化)
    public static final String[] SCENE_NOTI_KEYS = {
            "aroundNoti",//周边通知
            "lifeNoti",//天气-生活指数通知
            "healthNoti"//天气-健康指数通知
    };

    //所有开关
    @Deprecated
    public static final String[] ALL_NOTI_KEYS = {
            "newsEnabled",//新闻
            "weatherEnabled",//天气
            "notiEnabled",//通知

            //天气各个开关
            "alarmNoti",//天气-预警消息通知
            "airNoti",//天气-空气质量通知
            "windNoti",//天气-风力通知
            "lowNoti",//天气-最低气温通知
            "highNoti",//天气-最高气温通知
            "variableNoti",//天气-天气变化通知
            "snowNoti",//天气-下雪通知
            "rainNoti",//天气-下雨通知

            //所有场景化开关(周边也算场景化)
            "aroundNoti",//周边通知
            "lifeNoti",//天气-生活指数通知
            "healthNoti"//天气-健康指数通知
    };

    /**
     * Gives every key a default: the three master switches on, each detailed weather and scene
     * switch off. Reads in this class use the map given to setDefaultStates, so these values apply
     * only when that map is passed there.
     */
    public static final Map<String, Boolean> DEFAULT_SWITCH_STATES = new ParamMap<String, Boolean>()
            .add("newsEnabled", Boolean.TRUE)
            .add("weatherEnabled", Boolean.TRUE)
            .add("notiEnabled", Boolean.TRUE)

            .add("alarmNoti", Boolean.FALSE)
            .add("airNoti", Boolean.FALSE)
            .add("windNoti", Boolean.FALSE)
            .add("lowNoti", Boolean.FALSE)
            .add("highNoti", Boolean.FALSE)
            .add("variableNoti", Boolean.FALSE)
            .add("snowNoti", Boolean.FALSE)
            .add("rainNoti", Boolean.FALSE)

            .add("aroundNoti", Boolean.FALSE)
            .add("lifeNoti", Boolean.FALSE)
            .add("healthNoti", Boolean.FALSE);
    /**
     * Null until setDefaultStates is called; its keys decide which switches resolveStates returns
     * and uploadChangedStates compares, and its values answer reads for keys with no stored local
     * value.
     */
    private Map<String, Boolean> defaultSwitchStates = null;

    /**
     * Lazily loaded caches of the two preference maps, 1 for on and 0 for off; they are changed in
     * place and written back whole on save.
     */
    private Map<String, Integer> localSwitchStates;
    private Map<String, Integer> remoteSwitchStates;
    private boolean initialized = false;

    /**
     * One reusable callback object, so scheduleUpload and uploadChangedStates can cancel a pending
     * upload by passing this same object to Handler.removeCallbacks.
     */
    private Callback<String> uploadTask = new Callback<String>() {
        @Override
        public void call(String callScene) {
            uploadChangedStates(callScene);
        }
    };

    /**
     * Builds one 1/0 value per default key, taking the stored local value when present; for
     * example default TRUE with no local entry gives 1, and a stored 0 overrides a default TRUE.
     * Keys stored locally but absent from the defaults are left out, and null or empty defaults
     * give an empty map.
     */
    private Map<String, Integer> resolveStates(Map<String, Boolean> defaultStates) {
        Map<String, Integer> map = new HashMap<>();
        if (defaultStates != null && !defaultStates.isEmpty()) {
            Map<String, Integer> localStates = loadLocalStates();
            for (Map.Entry<String, Boolean> entry : defaultStates.entrySet()) {
                String key = entry.getKey();
                Boolean value = entry.getValue();
                Integer intValue = localStates.get(key);
                map.put(key, intValue != null ? intValue : (value != null && value ? 1 : 0));
            }
        }
        return map;
    }

    @NonNull
    private Map<String, Integer> loadLocalStates() {
        // Parsed once and kept; a missing or unparsable preference becomes an empty map, so
        // callers never get null.
        if (localSwitchStates == null) {
            Map<String, Integer> map = JsonUtils.parseIntMap(PreferenceStore.getInstance().getString(AppContext.getContext(), "push_options_switch_state_local", null, true));
            if (map == null) {
                map = new HashMap<>();
            }
            localSwitchStates = map;
        }
        return localSwitchStates;
    }

    private Map<String, Integer> loadRemoteStates() {
        if (remoteSwitchStates == null) {
            Map<String, Integer> map = JsonUtils.parseIntMap(PreferenceStore.getInstance().getString(AppContext.getContext(), "push_options_switch_state_remote", null, true));
            if (map == null) {
                map = new HashMap<>();
            }
            remoteSwitchStates = map;
        }
        return remoteSwitchStates;
    }

    private void saveLocalStates() {
        Map<String, Integer> map = loadLocalStates();
        PreferenceStore.getInstance().putMap(AppContext.getContext(), "push_options_switch_state_local", map);
        if (AppLogger.enabled)
            AppLogger.log("PushOptionsSwitchStateManager", "setPushOptionsSwitchStateLocal map:%s", map);
    }

    /**
     * Package-visible so UploadResultCallback can persist the remote cache after merging accepted
     * values into it.
     */
    final void saveRemoteStates() {
        Map<String, Integer> map = loadRemoteStates();
        PreferenceStore.getInstance().putMap(AppContext.getContext(), "push_options_switch_state_remote", map);
        if (AppLogger.enabled)
            AppLogger.log("PushOptionsSwitchStateManager", "setPushOptionsSwitchStateRemote map:%s", map);
    }

    /**
     * 查询开关状态
     */
    public boolean isEnabled(String key) {
        // A stored 1 means on and any other stored number means off; only keys with no stored
        // value fall back to the defaults, which read as off before setDefaultStates is called.
        Integer intValue = loadLocalStates().get(key);
        boolean result = false;
        if (intValue != null) {
            result = intValue == 1;
        } else {
            Map<String, Boolean> map = defaultSwitchStates;
            Boolean flag = map != null ? map.get(key) : null;
            result = flag != null && flag;
        }
        return result;
    }

    /**
     * 查询开关状态(有一个开启就算开启)
     */
    public boolean isAnyEnabled(String[] keys) {
        Map<String, Integer> localStates = loadLocalStates();
        // Returns true at the first key that resolves to on, using the same rules as isEnabled; an
        // empty array gives false.
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            Integer intValue = localStates.get(key);
            if (intValue != null) {
                if (intValue == 1) {
                    return true;
                }
            } else {
                Map<String, Boolean> map = defaultSwitchStates;
                Boolean flag = map != null ? map.get(key) : null;
                if (flag != null && flag) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否远程开关开启了
     */
    public boolean isRemoteEnabled(String key) {
        // Only a stored 1 counts; a key the server never accepted reads as off.
        Integer intValue = loadRemoteStates().get(key);
        return (intValue != null && intValue == 1);
    }

    void initialize() {
        // Guarded so repeated calls do not register extra privacy listeners or schedule extra
        // reports.
        if (initialized) {
            return;
        }
        initialized = true;
        //初始化就上报一次
        scheduleReport("init");
        PrivacyManager.getInstance().addListener(new PrivacyManager.PrivacyListener() {
            @Override
            public void onAppStart(boolean privacyAgreed, boolean hotStart) {
                if (AppLogger.enabled)
                    AppLogger.log("PushOptionsSwitchStateManager", "onStartApp privacyAgreed:%s, hotStart:%s", privacyAgreed, hotStart);
                if (privacyAgreed) {
                    scheduleReport("onStartApp");
                }
            }
        });
    }

    /**
     * 设置开关状态
     */
    public void setSwitchStates(String[] keys, boolean enabled) {
        boolean modified = false;
        Map<String, Integer> map = loadLocalStates();
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            Integer oldValue = map.get(key);
            if (AppLogger.enabled)
                AppLogger.log("PushOptionsSwitchStateManager", "setPushOptionSwitchState key:%s, oldValue:%s, newValue:%s", key, oldValue, enabled ? 1 : 0);
            // Only keys whose stored value differs, or that have none yet, mark the map dirty, so
            // a call that changes nothing skips the preference write, and all changed keys are
            // saved in one write.
            if (oldValue == null || !oldValue.equals(enabled ? 1 : 0)) {
                modified = true;
                map.put(key, enabled ? 1 : 0);
            }
        }
        if (modified) {
            saveLocalStates();
        }
    }

    /**
     * 设置开关状态
     */
    public boolean setSwitchState(String key, boolean enabled) {
        boolean modified = false;
        Map<String, Integer> map = loadLocalStates();
        Integer oldValue = map.get(key);
        if (AppLogger.enabled)
            AppLogger.log("PushOptionsSwitchStateManager", "setPushOptionSwitchState key:%s, oldValue:%s, newValue:%s", key, oldValue, enabled ? 1 : 0);
        // Returns whether anything changed; storing a value equal to the default still counts as a
        // change when the key had no stored entry.
        if (oldValue == null || !oldValue.equals(enabled ? 1 : 0)) {
            modified = true;
            map.put(key, enabled ? 1 : 0);
        }
        if (modified) {
            saveLocalStates();
        }
        return modified;
    }

    public void uploadChangedStates(String callScene) {
        Map<String, Boolean> defaultStates = defaultSwitchStates;
        if (defaultStates == null || defaultStates.isEmpty()) {
            return;
        }
        // Cancels any pending scheduled upload, since this call already does that work.
        ThreadUtils2.getMainHandler().removeCallbacks(uploadTask);
        Map<String, Integer> mapLocal = loadLocalStates();
        Map<String, Integer> mapRemote = loadRemoteStates();

        Map<String, Integer> map = null;
        for (Map.Entry<String, Boolean> entry : defaultSwitchStates.entrySet()) {
            String key = entry.getKey();
            Boolean defaultEnabled = entry.getValue();
            Integer local = mapLocal.get(key);
            Integer remote = mapRemote.get(key);
            // A missing local value takes the default and a missing remote value counts as 0; for
            // example weatherEnabled with default TRUE and nothing stored compares 1 against 0 and
            // is sent, while alarmNoti with default FALSE compares 0 against 0 and is skipped.
            local = local != null ? local : (defaultEnabled != null && defaultEnabled ? 1 : 0);
            remote = remote != null ? remote : 0;
            if (local == null || local.equals(remote)) {
                continue;
            }
            if (map == null) {
                map = new HashMap<>();
            }
            map.put(key, local);
        }
        if (AppLogger.enabled) AppLogger.log("PushOptionsSwitchStateManager", "uploadPushSwitchState[%s] mapLocal:%s, mapRemote:%s, changed:%s", callScene, mapLocal, mapRemote, map);
        // Nothing is submitted when no key differs; mapRemote is the cached instance, so a
        // successful upload updates the same map that later reads use.
        if (map != null && !map.isEmpty()) {
            AdDataManager.getInstance().submit("updatePushSwitch", false, new SwitchStateUploadCallback(this, map, mapRemote));
        }
    }

    /**
     * Debounces uploads: each call replaces any pending upload, so only the last scene and delay
     * take effect.
     */
    public void scheduleUpload(String callScene, long delayMillis) {
        if (AppLogger.enabled) AppLogger.log("PushOptionsSwitchStateManager", "uploadPushSwitchState callScene:%s, delayMillis:%s", callScene, delayMillis);
        Handler handler = ThreadUtils2.getMainHandler();
        handler.removeCallbacks(uploadTask);
        handler.postDelayed(uploadTask.setArg(callScene), delayMillis);
    }

    /**
     * Runs the daily check on the main handler after 5000 ms; with no defaults set it posts
     * nothing.
     */
    private void scheduleReport(String callScene) {
        Map<String, Boolean> defaultStates = defaultSwitchStates;
        if (defaultStates == null || defaultStates.isEmpty()) {
            return;
        }
        ThreadUtils2.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //一天只上报一次
                String curDateStr = DateUtils.dateFormatHolder.get().format(DateUtils.now());
                String lastDateStr = PreferenceStore.getInstance().getString(AppContext.getContext(), "last_check_push_options_switch_state_date", null, true);
                if (AppLogger.enabled)
                    AppLogger.log("PushOptionsSwitchStateManager", "check[%s] curDateStr:%s, %s", callScene, curDateStr, lastDateStr);
                // The formatted current date is compared with the last stored one, so the upload
                // and the subscribe_switch_state event happen at most once per date string; the
                // date is stored after the event is sent.
                if (lastDateStr == null || !lastDateStr.equals(curDateStr)) {
                    PushManager manager = PushManager.getInstance();
                    // Goes through the manager held by PushManager rather than through this
                    // instance.
                    PushOptionsSwitchStateManager subscribeSwitchStateManager = manager.getSwitchStateManager();
                    subscribeSwitchStateManager.uploadChangedStates(callScene);
                    HashMap<String, Object> params = DataMap.create();
                    for (Map.Entry<String, Integer> entry : subscribeSwitchStateManager.getSwitchStates().entrySet()) {
                        params.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    // Replaces any notiEnabled value taken from the resolved states with the
                    // system's current notification permission.
                    params.put("notiEnabled", PushPermissionChecker.isAllowed(AppContext.getContext()) ? "1" : "0");
                    Analytics.onEvent(AppContext.getContext(), "subscribe_switch_state", params);
                    PreferenceStore.getInstance().putString(AppContext.getContext(), "last_check_push_options_switch_state_date", curDateStr);
                }
            }
        }, 5000);
    }

    /**
     * Returns a new map on each call, so changing it does not affect the stored states.
     */
    public Map<String, Integer> getSwitchStates() {
        return resolveStates(defaultSwitchStates);
    }

    public void setDefaultStates(Map<String, Boolean> map) {
        defaultSwitchStates = map;
    }
}
