/*
 * Keeps the current channel list response in memory and on disk, decides when to fetch a new one,
 * and pushes each accepted change both to the feed SDK managers and to listeners registered per
 * posId. init restores the saved response, applies it and starts a fetch. fetchIfNeedWithCallback
 * asks for login info and then calls the channel API; a successful or fallback result goes through
 * onChannelResponseChanged, which persists, applies and notifies. Callers arriving while a request
 * is in flight are parked in pendingCallbacks and answered on the main thread once it ends.
 * getChannels answers from memory when a version is loaded and otherwise rides on that fetch.
 */
package app.userinfo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.CommonUtils2;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.data.AdDataManager;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.entity.ChannelAnalysisBean;
import com.smart.system.infostream.entity.InfoStreamChannelResponse;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.sdks.tt.DPHolder;
import com.smart.system.weather.location.LocationManager2;

import baidu.cpu.CpuManager;
import app.douyin.DouYinManager;
import app.log.Logger;
import model.LoginInfoBean;
import net.taltatia.CallExecutor;
import net.taltatia.RequestTag;
import net.taltatia.ResultCallback;
import report.ErrorInfo;
import report.ReportResultCode;
import app.infostream.request.InfoStreamApi;
import app.infostream.request.InfoStreamParams;
import app.infostream.request.NewsRequestConfig;
import sdk.FeedSdkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 信息流的列表配置， 频道的管理
 */
public class ChannelModel {

    private static final String TAG = "InfoChannelModel";

    /**
     * Receives one posId's channels after each accepted response change; builtInResult tells
     * whether they come from the built-in JSON fallback.
     */
    public interface ChannelChangedListener {
        void onChannelChanged(String posId, long oldVersion, long newVersion, List<MultiChannel> channels, boolean builtInResult);
    }

    // 内置频道数据
    private String builtInJson = null;
    /**
     * True from the moment a channel request is issued until its result is handled; while set,
     * fetch calls only queue their callback. Volatile so writes from the request callbacks are
     * seen by later fetch calls.
     */
    private volatile boolean requesting = false;
    /**
     * Never null: it starts as a fresh response and is only replaced, never cleared. A version of
     * 0 is read throughout as "nothing loaded yet".
     */
    private InfoStreamChannelResponse channelResponse = new InfoStreamChannelResponse();
    // 发生了变化的回调
    private HashMap<String, ArrayList<ChannelChangedListener>> channelListeners = new HashMap<>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Callbacks waiting for the in-flight request; dispatchCallbacks empties it after each request
     * ends.
     */
    private ArrayList<Callback<InfoStreamChannelResponse>> pendingCallbacks = new ArrayList<>();

    /**
     * Passes the response to CpuManager, DPHolder, FeedSdkManager and DouYinManager, then starts a
     * location lookup when the analysis asks for one. Does nothing when
     * CollectionUtils.shouldInitSdks returns false. A null response still reaches the managers,
     * with a fresh ChannelAnalysisBean used for the Douyin parameters and the location check.
     */
    private void applyResponse(@Nullable InfoStreamChannelResponse response) {
        if (!CollectionUtils.shouldInitSdks(AppContext.getContext())) {
            return;
        }
        Application application = AppContext.getInstance().getApplication();
        ChannelAnalysisBean channelAnalysisBean = response != null ? response.getChannelAnalysis() : new ChannelAnalysisBean();
        CpuManager.getInstance().init(application, response);
        DPHolder.getInstance().applyChannelResponse(response);
        FeedSdkManager.getInstance().init(application, response);
        DouYinManager.getInstance().init(AppContext.getInstance().getApplication(), channelAnalysisBean.getDouYinParams(), channelAnalysisBean.getDouYinExtras());
        if (channelAnalysisBean.needLocation()) {
            LocationManager2.getInstance().locate(ChannelType.getContext(), 1000 * 10, null);
        }
    }

    /**
     * Accepts a response only if its version or app version name differs from the current one. For
     * example, current 5 / "2.1" and new 5 / "2.1" is dropped, while new 6 / "2.1" is saved,
     * transformed, installed, applied to the SDKs and reported to listeners as 5 to 6.
     */
    private void onChannelResponseChanged(@NonNull InfoStreamChannelResponse response) {
        InfoStreamChannelResponse lastResponse = channelResponse;
        long lastVersion = lastResponse.getVersion();
        long curVersion = response.getVersion();
        Logger.debugFormat(TAG, "handleChannelResponseChanged oldVer[%d] --> newVer[%d], AppVer: %s --> %s", lastVersion, curVersion, lastResponse.getAppVersionName(), response.getAppVersionName());
        if (lastVersion == curVersion && Objects.equals(lastResponse.getAppVersionName(), response.getAppVersionName())) {
            return;
        }
        // Saved under the key init reads back at the next start.
        InfoPreferences.getPreferences().saveObject(AppContext.getContext(), "pref_key_channel_response", response);
        response.transformMultiChannel();
        // Installed before applyResponse and the notification, so anything reading
        // getChannelResponse during them sees the new data.
        channelResponse = response;
        applyResponse(response);
        notifyChannelsChanged(lastVersion, curVersion, response);
    }

    /**
     * Delivers the response to every queued callback through mainHandler, working on a copy, then
     * empties the queue so each waiting caller is answered once per request round.
     */
    private synchronized void dispatchCallbacks(ArrayList<Callback<InfoStreamChannelResponse>> callbacks, InfoStreamChannelResponse response) {
        List<Callback<InfoStreamChannelResponse>> snapshot = new ArrayList<>(callbacks);
        for (Callback<InfoStreamChannelResponse> callback : snapshot) {
            Callback.call(mainHandler, callback, response);
        }
        snapshot.clear();
        callbacks.clear();
    }

    /**
     * 注册频道发送变化的回调
     */
    public void addChannelListener(String posId, ChannelChangedListener channelListener) {
        Logger.debugFormat(TAG, "addOnChannelChangedListener posId[%s], l:%s", posId, channelListener);
        // An empty posId or a null listener is ignored, the same rule removeChannelListener
        // applies.
        if (TextUtils.isEmpty(posId) || channelListener == null) {
            return;
        }
        // Listener lists are created lazily, one per posId, and stay in the map even after they
        // become empty.
        ArrayList<ChannelChangedListener> channelListeners = this.channelListeners.get(posId);
        if (channelListeners == null) {
            channelListeners = new ArrayList<>();
            this.channelListeners.put(posId, channelListeners);
        }
        CollectionUtils.addSafely(channelListeners, channelListener);
    }

    /**
     * 当频道发生变化时, 通知监听者
     */
    @MainThread
    public void notifyChannelsChanged(long oldVersion, long newVersion, InfoStreamChannelResponse response) {
        if (response == null) {
            return;
        }
        Logger.debugFormat(TAG, "notifyChannelsChanged oldVer[%d] --> newVer[%d], ChannelChangedCallbacks[%d]",
                oldVersion, newVersion, channelListeners.size());
        for (Map.Entry<String, ArrayList<ChannelChangedListener>> entry : channelListeners.entrySet()) {
            String posId = entry.getKey();
            ArrayList<ChannelChangedListener> channelChangedListeners = entry.getValue();
            Logger.debugFormat(TAG, "notifyChannelsChanged posId[%s], listeners:%s", posId, channelChangedListeners);
            // Each posId gets its own slice of the response, so a listener only sees the channels
            // of the posId it registered under.
            List<MultiChannel> multiChannels = response.getMultiChannels(posId);
            for (ChannelChangedListener channelListener : channelChangedListeners) {
                channelListener.onChannelChanged(posId, oldVersion, newVersion, multiChannels, response.isBuiltIn());
            }
        }
    }


    /**
     * 删除 频道发送变化的回调
     */
    public void removeChannelListener(String posId, ChannelChangedListener channelListener) {
        Logger.debugFormat(TAG, "removeOnChannelChangedListener posId[%s], l:%s", posId, channelListener);
        if (TextUtils.isEmpty(posId) || channelListener == null) {
            return;
        }
        ArrayList<ChannelChangedListener> channelListeners = this.channelListeners.get(posId);
        if (channelListeners != null) {
            // Removing a listener that was never added, or from an unknown posId, has no effect.
            channelListeners.remove(channelListener);
        }
    }


    /**
     * 请求列表配置
     *
     * @param localConfigVersion config模块中缓存的list版本
     */
    synchronized public void fetchIfNeed(String callScene, @Nullable Long localConfigVersion, boolean forceRefresh) {
        // Makes the same request decision as fetchIfNeedWithCallback, with no callback to answer.
        fetchIfNeedWithCallback(callScene, localConfigVersion, forceRefresh, null);
    }

    /**
     * 获取列表配置，当不存在或者version变化时，发出请求
     * <p>
     * 请求条件：缓存version不存在或者versionChange或者配置版本号有更新或app版本更新，可强制刷新
     *
     * @param callScene          调用场景，仅调试用
     * @param localConfigVersion 需要与配置的版本相比较
     * @param forceRefresh       强制刷新
     */
    synchronized public void fetchIfNeedWithCallback(String callScene, @Nullable Long localConfigVersion, boolean forceRefresh, @Nullable Callback<InfoStreamChannelResponse> callback) {
        Logger.debugFormat(TAG, "fetchIfNeed callScene[%s], mRequesting[%s], remoteChannelVersion[%s], forceRefresh[%s]",
                callScene, requesting, localConfigVersion, forceRefresh);
        // A request is already running: the callback joins the queue and gets that request's
        // outcome instead of starting a second request.
        if (requesting) {
            CollectionUtils.addSafely(pendingCallbacks, callback);
            return;
        }

        long curTime = TimeUtils.currentTime();
        // 全局版本号有没有变化
        final InfoStreamChannelResponse cached = channelResponse;

        //获取当前的AppVersionName
        String curAppVersionName = CommonUtils2.getVersionName(AppContext.getContext());

        // Captured now and stamped onto a successful response, so the next appVersionChanged check
        // compares against the app version that made this request.
        final String reqAppVersionName = curAppVersionName; // 这次请求保留的AppVersionName
        // Only a higher remote version counts. Cached 5 with localConfigVersion 7 triggers a
        // request; 5 with 4, or with null, does not.
        boolean channelVersionChanged = localConfigVersion != null && localConfigVersion > cached.getVersion();
        boolean appVersionChanged = curAppVersionName != null && !curAppVersionName.equals(cached.getAppVersionName());
        // A cached version of 0 means nothing was ever loaded, so a request is made whatever the
        // other flags say.
        boolean requestFlag = forceRefresh || appVersionChanged || channelVersionChanged || cached.getVersion() == 0;
        if (Logger.isEnabled()) {
            Logger.debugFormat(TAG, "fetchIfNeed callScene[%s] 本地频道版本:%s, channelVerChanged[%s], appVerChanged[%s], 是否要请求:%s",
                    callScene, cached.getVersion(), channelVersionChanged, appVersionChanged, requestFlag);
        }
        if (!requestFlag) {
            // Nothing is due: the caller gets the current response on the main thread straight
            // away.
            Callback.call(mainHandler, callback, cached);
            return;
        }
        CollectionUtils.addSafely(pendingCallbacks, callback);

        // Set while still inside the synchronized method, so any later call sees it and queues
        // instead of sending another request.
        requesting = true;
        Logger.debugFormat(TAG, "fetchIfNeed callScene[%s] <start> 开始请求...", callScene);
        // Login info is obtained first; its value is not used here, and the channel request is
        // sent once that callback fires.
        AdDataManager.getInstance().requestLoginInfo("fetchChannels", false, new Callback<LoginInfoBean>() {
            @Override
            public void call(LoginInfoBean loginInfo) {
                // Channels are requested over HTTPS, with the signature retry count taken from
                // NewsRequestConfig.
                CallExecutor.execute(InfoStreamApi.api.getChannels(InfoStreamParams.buildSdkParams(), RequestTag.create().setHttps(true).setSignatureRetryCount(NewsRequestConfig.getSignatureRetryCount())), new ResultCallback<InfoStreamChannelResponse>() {
                    @Override
                    public void onError(ErrorInfo info) {
                        Logger.debugFormat(TAG, "fetchIfNeed callScene[%s] <end> onError %s", callScene, info);
                        requesting = false;
                        // cached is the response captured when this request started. Only when its
                        // version was 0 is the built-in JSON parsed, flagged built-in and
                        // installed through the same change path as network data. Otherwise the
                        // last good response stays.
                        if (cached.getVersion() == 0) { //首次请求配置失败，取内置数据
                            InfoStreamChannelResponse defaultResponse = InfoStreamChannelResponse.parse(builtInJson);
                            Logger.debugFormat(TAG, "fetchIfNeed callScene[%s], <end> onError 首次请求配置失败，使用内置数据 %s", callScene, defaultResponse);
                            if (defaultResponse != null) {
                                defaultResponse.setBuiltIn(true);
                                onChannelResponseChanged(defaultResponse);
                            }
                        }
                        // Waiting callers get whatever is current. That may still be the empty
                        // version-0 response if no built-in JSON was set or it fails to parse.
                        dispatchCallbacks(pendingCallbacks, channelResponse);
                    }

                    @Override
                    public void onSuccess(InfoStreamChannelResponse response) {
                        if (Logger.isEnabled()) {
                            // When logging is on and the INFO_REQ_ERR log tag is enabled at DEBUG,
                            // a real success is turned into SIMULATED_ERROR to exercise the
                            // failure path.
                            boolean logLoggable = Log.isLoggable("INFO_REQ_ERR", Log.DEBUG);
                            Logger.debugFormat(TAG, "isLoggable:%s", logLoggable);
                            if (logLoggable) {
                                onError(ReportResultCode.SIMULATED_ERROR);
                                return;
                            }
                        }
                        // A null body and a non-successful code both go through onError, so the
                        // built-in fallback applies to them too.
                        if (response == null) {
                            onError(ReportResultCode.NULL_RESPONSE);
                        } else if (response.isSuccessful()) {
                            Logger.debugFormat(TAG, "fetchIfNeed callScene[%s] <end> onSuccess %s", callScene, response);
                            response.setAppVersionName(reqAppVersionName);
                            onChannelResponseChanged(response);
                            // On success the flag is cleared only after the new response has been
                            // installed and applied.
                            requesting = false;
                            // Passes channelResponse rather than response: if the versions
                            // matched, the change was dropped and callers get the existing object.
                            dispatchCallbacks(pendingCallbacks, channelResponse);
                        } else {
                            onError(ReportResultCode.fromCode(response.getCode()));
                        }
                    }
                });
            }
        });
    }


    /**
     * 获取频道列表
     */
    public void getChannels(final String posId, final int timeOut, @NonNull final Callback<List<MultiChannel>> callback) {
        // A version above 0, whether from the network, the saved copy or the built-in JSON, is
        // answered from memory. Otherwise a fetch is started with the config model's version and
        // the answer arrives through its callback.
        final InfoStreamChannelResponse cached = channelResponse;
        Logger.debugFormat(TAG, "getChannels posId[%s], timeOut[%d], mRequesting[%s] 频道版本号:%d, ReqAppVersionName[%s]",
                posId, timeOut, requesting, cached.getVersion(), cached.getAppVersionName());
        if (cached.getVersion() > 0) {
            final List<MultiChannel> multiChannels = cached.getMultiChannels(posId);
            // The isBuiltIn extra is set on the callback before the channels are delivered.
            callback.putExtra("isBuiltIn", cached.isBuiltIn());
            // On the main thread the callback runs synchronously, before getChannels returns; on
            // other threads it is posted to the main thread.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                Logger.debug(TAG, "getChannels 主线程");
                Callback.call(callback, multiChannels);
            } else {
                Callback.call(mainHandler, callback, multiChannels);
            }
        } else {
            fetchIfNeedWithCallback("getChannels", ModelManager.getConfigModel().getConfigVersion(), false, new Callback<InfoStreamChannelResponse>() {
                @Override
                public void call(InfoStreamChannelResponse response) {
                    // A fetch that ended with nothing loaded yields null channels rather than an
                    // empty list.
                    if (response.getVersion() > 0) {
                        final List<MultiChannel> multiChannels = response.getMultiChannels(posId);
                        callback.putExtra("isBuiltIn", response.isBuiltIn());
                        Callback.call(mainHandler, callback, multiChannels);
                    } else {
                        Callback.call(mainHandler, callback, null);
                    }
                }
            });
        }
    }

    /**
     * If nothing was saved or the saved text does not parse, the version-0 default stays and the
     * fetch below will request.
     */
    public void init() {
        Application application = AppContext.getInstance().getApplication();
        String channelJson = InfoPreferences.getPreferences().readString(application, "pref_key_channel_response", null, true);
        InfoStreamChannelResponse cachedResponse = InfoStreamChannelResponse.parse(channelJson);
        if (cachedResponse != null) {
            cachedResponse.transformMultiChannel();
            this.channelResponse = cachedResponse;
            applyResponse(cachedResponse);
        }
        // Compares against the channel version from the config model, which ModelManager.init
        // loads first.
        fetchIfNeed("init", ModelManager.getConfigModel().getConfigVersion(), false);
    }

    @NonNull
    public InfoStreamChannelResponse getChannelResponse() {
        return channelResponse;
    }

    /**
     * Read only when a fetch fails while no version is loaded.
     */
    public void setBuiltInJson(String builtInJson) {
        this.builtInJson = builtInJson;
    }
}
