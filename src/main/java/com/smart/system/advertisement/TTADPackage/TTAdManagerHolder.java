/*
 * Keeps a single holder that starts the ByteDance TTAdSdk with mediation enabled and tracks how
 * far initialization has got. initTTAdSdk always runs on the main thread, re-posting itself when
 * called from elsewhere. If init already succeeded it answers the listener at once; otherwise it
 * queues the listener and starts the SDK only if no start is in progress. The SDK's start callback
 * records Success or Failure and notifies every queued listener once. get() and isUseTTADSDK read
 * the same state, so both treat any attempt, even a failed one, as initialized. hasTTAdSdkDir
 * separately checks for a non-empty plugin directory under the app's files dir.
 */
package com.smart.system.advertisement.TTADPackage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.TTGroMorePackage.CustomSdkControllerAdapter;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.debug.AdDebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 穿山甲广告sdk管理类
 */
@Keep
public class TTAdManagerHolder {

    /**
     * Starts as None and becomes Initializing when a start is issued. The SDK callback then sets
     * Success or Failure. Failure is not final, because a later initTTAdSdk call passes both early
     * checks and starts again.
     */
    @Keep
    public enum InitState{
        Success, Failure, Initializing, None;
    }

    /**
     * Each registered listener is called once, with (true, 0) on success or (false, sdkCode) on
     * failure.
     */
    @Keep
    public interface TTInitSDkListener{
        void initComplete(boolean success, int errCode);
    }

    private InitState mInitState = InitState.None;
    /**
     * Listeners waiting for the current init attempt; the list is emptied each time a result is
     * delivered.
     */
    private ArrayList<TTInitSDkListener> mTTInitSDkListener = new ArrayList<>();

    /**
     * Used to re-post initTTAdSdk onto the main looper when it is called from another thread.
     */
    private Handler mMainHandle = new Handler(Looper.getMainLooper());

    private TTAdManagerHolder() {
    }

    public static int CODE_MEDIATION_MODEL_NOT_FOUND = 40004;
    private static final String TAG = "TTAdManagerHolder";

    public static void init(Context context, String appId, String appName) {
        getInstance().initTTAdSdk(context, appId, appName,null);
    }

    public static void init(Context context, String appId, String appName, TTInitSDkListener listener) {
        getInstance().initTTAdSdk(context, appId, appName,listener);
    }

    /**
     * The JVM initializes INSTANCE once, on the first getInstance() call.
     */
    private static class InstanceHolder {
        private static final TTAdManagerHolder INSTANCE = new TTAdManagerHolder();
    }
    public static TTAdManagerHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private boolean isNeedMediation(){
        Map<String, List<AdConfigData>> stringListMap = AdConfigHelper.getAdConfigMap();
        Collection<List<AdConfigData>> values = stringListMap.values();
        boolean used =false;
        for(List<AdConfigData> list : values){
            for(AdConfigData data : list){
                if(data.partnerName.equals("TopOn") || data.partnerName.equals("TTGM")){
                    used =true;
                    break;
                }
            }
            if(used){
                break;
            }
        }
        return used;
    }

    /**
     * The list is copied and cleared before any listener runs. A listener that calls initTTAdSdk
     * from its callback then adds to the fresh list, or gets an immediate answer on success,
     * instead of changing the list being iterated.
     */
    private void notifyTTInitComplete(boolean success, int code){
        ArrayList<TTInitSDkListener> tempList = new ArrayList<>(mTTInitSDkListener);
        mTTInitSDkListener.clear();
        for( TTInitSDkListener listener : tempList){
            listener.initComplete(success, code);
        }
        tempList.clear();
    }

    /**
     * When called off the main thread it only posts itself and returns; the listener's result
     * comes later from the re-posted call.
     */
    public synchronized void initTTAdSdk(Context context, String appId, String appName, TTInitSDkListener listener) {
        if(Looper.getMainLooper() != Looper.myLooper()) {
            mMainHandle.post(()->{
                initTTAdSdk(context, appId, appName, listener);
            });
            return;
        }
        AdDebugLog.logDebugFormat(TAG,"initTTAdSdk appId[%s] appName[%s] mInitState:%s",
                appId, appName, mInitState);
        // Example: a second caller after success gets initComplete(true, 0) at once and is never
        // queued.
        if(InitState.Success == mInitState){
            if(listener!=null){
                listener.initComplete(true,0);
            }
            return;
        }
        // The listener is queued before the Initializing check, so a caller arriving mid-start
        // receives the same result as the first caller.
        if(listener!=null){
            mTTInitSDkListener.add(listener);
        }
        if(InitState.Initializing == mInitState){
            return;
        }
        AdDebugLog.logDebugFormat(TAG,"start initTTAdSdk  appId[%s] appName[%s] mInitState:%s",
                appId, appName, mInitState);
        // The state changes before TTAdSdk.init, so any call made during start sees Initializing
        // and only queues its listener.
        mInitState = InitState.Initializing;
        TTAdSdk.init(context, buildConfig(appId, appName));
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                AdDebugLog.logDebug(TAG,"initTTAdSdk 回调 success");
                mInitState = InitState.Success;
                notifyTTInitComplete(true, 0);
            }

            @Override
            public void fail(int code, String msg) {
                AdDebugLog.logDebugFormat(TAG,"initTTAdSdk 回调 fail code:%d, msg:%s", code, msg);
                mInitState = InitState.Failure;
                notifyTTInitComplete(false, code);
            }
        });
        AdDebugLog.logDebugFormat(TAG,"initTTAdSdk  end appId[%s] appName[%s] mInitState:%s",
                appId, appName, mInitState);
    }

    /**
     * Mediation is always enabled. Segment user info carries the channel from JJAdManager, and SDK
     * debug output follows the library's trace-logging switch. Theme, multi-process support and
     * the custom controller are all taken from JJAdManager.
     */
    private TTAdConfig buildConfig(String appId, String appName) {
        MediationConfigUserInfoForSegment userInfo = new MediationConfigUserInfoForSegment();
        userInfo.setChannel(JJAdManager.getInstance().getSmartLibsChannel());
        return new TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .debug(AdDebugLog.isTraceEnabled())
                .allowShowNotify(true)
                .useMediation(true)  //开启聚合功能
                .themeStatus(JJAdManager.getInstance().getThemeStadus())
                .titleBarTheme(1)
                .directDownloadNetworkType(4, 3, 5, 2)
                .supportMultiProcess(JJAdManager.getInstance().supportMultiProcess())//是否支持多进程，true支持
                .customController(new CustomSdkControllerAdapter(JJAdManager.getInstance().getCustomSdkController()))//自定义sdk控制类
                .setMediationConfig(new MediationConfig.Builder()
                    .setMediationConfigUserInfoForSegment(userInfo)
                    .build())
                .build();
    }

    /**
     * Throws only while the state is None. During Initializing or after Failure it still returns
     * the SDK manager, and it re-applies the current theme status on every call.
     */
    public static TTAdManager get() {
        InitState initState = getInstance().mInitState;
        if(initState == InitState.None){
            throw new SecurityException("TTAdSdk is not init, please check.");
        }
        TTAdManager mTTAdManager = TTAdSdk.getAdManager();
        mTTAdManager.setThemeStatus(JJAdManager.getInstance().getThemeStadus());
        return mTTAdManager;
    }

    public static boolean hasTTAdSdkDir(Context context) {
        // With no files dir the method returns false; a null result from list() on the directory
        // also counts as absent.
        if (context.getFilesDir() != null){
            String path = context.getFilesDir().getAbsolutePath() + "/pangle_p/com.byted.pangle";
            File file = new File(path);
            if( file.exists() && file.isDirectory() ){
                // 目录非空才视为存在
                String[] files = file.list();
                return (files != null && files.length > 0);
            }
        }
        return false;
    }

    /**
     * True as soon as any init attempt has started, including one that failed or is still running.
     */
    public static boolean isUseTTADSDK(){
        return getInstance().mInitState != InitState.None;
    }

    public InitState getInitState() {
        return mInitState;
    }
}
