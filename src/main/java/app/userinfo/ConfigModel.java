/*
 * Holds the feed configuration and restores the saved copy at start. It refreshes from the network
 * when forced, when not yet loaded in this run, when the request interval has passed, or when the
 * config version, app version or day changed. A successful fetch is stamped with time, app version
 * and date, saved, and then triggers a channel fetch with the channel version it reports, keeping
 * configuration and channels in step. It takes no callbacks, and calls made while a request is
 * running are dropped. getConfig gives static access through the ModelManager singleton.
 */
package app.userinfo;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CommonUtils2;
import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.data.AdDataManager;
import com.smart.system.infostream.entity.InfoStreamConfigBean;
import com.smart.system.infostream.entity.InfoStreamListVer;
import com.smart.system.infostream.entity.StreamData;

import util.AppLogger;
import app.log.Logger;
import model.LoginInfoBean;
import net.taltatia.CallExecutor;
import net.taltatia.RequestTag;
import net.taltatia.ResultCallback;
import report.ErrorInfo;
import report.ReportResultCode;
import app.infostream.request.InfoStreamApi;
import app.infostream.request.InfoStreamParams;

import java.util.Map;

/**
 * 列表配置
 */
public class ConfigModel {

    private static final String TAG = "InfoConfigModel";

    /**
     * JSON used only when a fetch fails while the held config is still the default one.
     */
    private String builtInJson = null;
    private boolean loadedOnce = false; // 本次app启动后，是否有成功更新过config
    private StreamData configResponse = new StreamData();
    /**
     * Set while a request is outstanding; while set, fetchIfNeed returns at once without queuing
     * anything.
     */
    private boolean requesting = false;

    /**
     * 接收到正在请求列表的通知，用于提前判断是否要请求动态配置、频道
     */
    public void reportListVersion(InfoStreamListVer streamVersion) {
        // Null is ignored; otherwise the list response's config and channel versions are checked
        // against what each model holds.
        if (streamVersion != null) {
            ModelManager.getConfigModel().fetchIfNeed("list_news_req_success", streamVersion.getConfigVersion(), false);
            ModelManager.getChannelModel().fetchIfNeed("list_news_req_success", streamVersion.getChannelVersion(), false);
        }
    }

    /**
     * 信息流请求新闻开始了
     */
    public void reportListRequest(String posId) {
        // No versions are passed, so only the first-load, interval, app version and date rules can
        // trigger a fetch.
        ModelManager.getConfigModel().fetchIfNeed(posId, null, false);
        ModelManager.getChannelModel().fetchIfNeed(posId, null, false);
    }

    /**
     * 发出网络请求获取列表配置
     */
    synchronized public void fetchIfNeed(final String callScene, @Nullable Long curConfigVersion, boolean forceRefresh) {
        // loadedOnce stays false until the first success in this process, so every call before
        // that sends a request.
        boolean isCalledLoaded = this.loadedOnce;
        Logger.debugFormat(TAG, "fetchIfNeed callScene[%s], 是否正在请求[%s], curConfigVersion[%s], 是否强制请求[%s]", callScene, requesting, curConfigVersion, forceRefresh);
        if (requesting) {
            return;
        }
        long curTime = TimeUtils.currentTime();
        // 全局版本号有没有变化
        final StreamData curConfig = this.configResponse;
        //获取当前的AppVersionName
        final String curAppVersionName = CommonUtils2.getVersionName(AppContext.getContext());
        // Today's date in the DateUtils format; a stored date that differs forces one request per
        // new day.
        final String curRequestData = DateUtils.DATE_FORMAT.get().format(DateUtils.currentDate());
        // 超时
        long intervalTimeByMs = curConfig.getData().getRequestInterval();
        // The interval comes from the held config. For example, saved at 1,000,000 ms with a
        // 600,000 ms interval, a call at 1,600,001 ms requests. Because of the absolute value, a
        // clock set back by more than the interval triggers a request as well.
        boolean exceedInterval = Math.abs(curTime - curConfig.getSaveTime()) > intervalTimeByMs;
        // Any difference counts, higher or lower, unlike the channel model's greater-than check;
        // null means there is no version to compare.
        boolean configVersionChanged = curConfigVersion != null && curConfigVersion != curConfig.getVersionInfo().getConfigVersion();
        boolean appVersionChanged = curAppVersionName != null && !curAppVersionName.equals(curConfig.getAppVersionName());
        boolean requestDateChange = !curRequestData.equals(curConfig.getRequestDate());
        boolean requestFlag = forceRefresh || !isCalledLoaded || exceedInterval
                || configVersionChanged || appVersionChanged || requestDateChange;
        Logger.debugFormat(TAG, "fetchIfNeed callScene[%s], app启动时是否请求[%s], 是否超时[%s, %d], 版本号是否有变化[%s], appVerChanged[%s], 请求日期changed[%s] 是否要请求:%s",
                callScene, isCalledLoaded, exceedInterval, intervalTimeByMs, configVersionChanged, appVersionChanged, requestDateChange, requestFlag);
        if (!requestFlag) {
            return;
        }

        requesting = true;
        Logger.debugFormat(TAG, "fetchIfNeed callScene[%s], <start> 开始请求...", callScene);
        // Login info is fetched first, then the config request is sent with the network layer
        // asked to analyse malformed JSON.
        AdDataManager.getInstance().requestLoginInfo("fetchConfig", false, new Callback<LoginInfoBean>() {
            @Override
            public void call(LoginInfoBean loginInfo) {
                CallExecutor.execute(InfoStreamApi.api.getFeedConfig(InfoStreamParams.defaultCommonParams(), RequestTag.create().setShouldAnalysisMalformedJsonException(true)), new ResultCallback<StreamData>() {
                    @Override
                    public void onError(ErrorInfo info) {
                        Logger.debugFormat(TAG, "fetchIfNeed callScene[%s], <end> onError %s", callScene, info);
                        requesting = false;
                        // 首次获取失败使用内置配置
                        if (curConfig.getData().isDefaultConfig()) {
                            // The fallback is checked against curConfig, the config captured when
                            // the request started; once a real config is held, failures leave it
                            // in place. If the built-in JSON is missing or does not parse, the
                            // default stays.
                            StreamData builtInData = StreamData.parse(builtInJson);
                            Logger.debugFormat(TAG, "fetchIfNeed callScene[%s], <end> onError 首次请求配置失败，使用内置数据 %s", callScene, builtInData);
                            if (builtInData != null) {
                                configResponse = builtInData;
                            }
                        }
                    }

                    @Override
                    public void onSuccess(StreamData response) {
                        if (Logger.isEnabled()) {
                            boolean logLoggable = Log.isLoggable("INFO_REQ_ERR", Log.DEBUG);
                            Logger.debugFormat(TAG, "isLoggable:%s", logLoggable);
                            if (logLoggable) {
                                // With logging on and the INFO_REQ_ERR tag loggable at DEBUG, a
                                // success is replaced by SIMULATED_ERROR.
                                onError(ReportResultCode.SIMULATED_ERROR);
                                return;
                            }
                        }
                        if (response == null) {
                            onError(ReportResultCode.NULL_RESPONSE);
                        } else if (response.isSuccessful()) {
                            // These stamps are what the next fetchIfNeed compares against for the
                            // interval, app version and date rules.
                            response.setSaveTime(TimeUtils.currentTime()); // 设置缓存成功时候的时间
                            response.setAppVersionName(curAppVersionName);
                            response.setRequestDate(curRequestData);
                            AppLogger.logFormat(TAG, "fetchIfNeed callScene[%s], <end> onSuccess %s", callScene, response);
                            configResponse = response;
                            // Saved under the key init reads back at the next start.
                            InfoPreferences.getPreferences().saveObject(AppContext.getContext(), "pref_key_config_response", response);
                            requesting = false;
                            loadedOnce = true;
                            // Runs after requesting is cleared; the channel model itself decides
                            // whether the reported channel version is newer than the one it holds.
                            ModelManager.getChannelModel().fetchIfNeed("config_model_req_success", response.getVersionInfo().getChannelVersion(), false);
                        } else {
                            onError(ReportResultCode.fromCode(response.getCode()));
                        }
                    }
                });
            }
        });
    }

    public @Nullable
    String getConfigValue(String key) {
        // A config without a map gives null for every key.
        Map<String, String> configMap = getConfig().getConfigMap();
        if (configMap != null) {
            return configMap.get(key);
        }
        return null;
    }

    /** The config used when the first request fails (the host's built-in one). */
    public void setBuiltInJson(String builtInJson) {
        this.builtInJson = builtInJson;
    }

    public void init() {
        Application application = AppContext.getInstance().getApplication();
        String configResponseStr = InfoPreferences.getPreferences().readString(application, "pref_key_config_response", "{}", true);
        // If the stored text does not parse, the fresh StreamData from the field initializer
        // stays.
        StreamData streamData = StreamData.parse(configResponseStr);
        if (streamData != null) {
            this.configResponse = streamData;
        }
        fetchIfNeed("init", null, false);
    }

    @NonNull
    public static InfoStreamConfigBean getConfig() {
        // Static, so it reads the configuration held by the ModelManager singleton's model.
        return ModelManager.getConfigModel().configResponse.getData();
    }

    /**
     * 刷新配置
     */
    public void refreshConfig(String callScene) {
        fetchIfNeed(callScene, null, false);
    }

    public long getConfigVersion() {
        // Returns the channel version recorded in the config's version info; the channel model
        // passes it on as its localConfigVersion.
        return configResponse.getVersionInfo().getChannelVersion();
    }

    public @NonNull
    StreamData getConfigResponse() {
        return configResponse;
    }
}
