/*
 * Keeps the user's info in memory, cached under "userinfo_response", and refreshes it from the
 * server after a login check. Results reach callers through callbacks posted with a main-looper
 * handler. fetchIfNeed allows one request at a time: later callers are queued in
 * mOnRefreshListeners, and notifyCb empties the queue under the model's lock. Each time init or a
 * successful response sets mUserInfoBean, refreshSolvolixEnabled recomputes the "infoSdk" module
 * flag from the combo expiry time. A change in the combo-list version then forces the combo model
 * to fetch again.
 */
package com.smart.system.infostream.data;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.AppContextHolder;
import com.smart.system.commonlib.GsonUtils;
import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.ResultCallback;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.bean.LoginInfoBean;
import com.smart.system.commonlib.data.LoginDataManager;
import com.smart.system.commonlib.network.JsonResult;
import com.smart.system.commonlib.network.RequestUtils;
import com.smart.system.commonlib.network.ResponseCallback;
import com.smart.system.infostream.adless.AdlessUtils;
import com.smart.system.infostream.adless.bean.UserInfoBean;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.network.Constants;
import com.smart.system.infostream.network.Service;

import java.util.ArrayList;

import report.ErrorInfo;
import monitor.MonitorResults;

/**
 * 获取用户信息
 */
public class InfoUserInfoModel {
    private static final String TAG = "InfoUserInfoModel";

    /**
     * Drives the "infoSdk" module flag through refreshSolvolixEnabled.
     */
    private UserInfoBean mUserInfoBean;
    /**
     * Only read or written while holding this object's monitor, either in synchronized fetchIfNeed
     * or in the synchronized blocks of the callbacks.
     */
    private boolean mRequesting = false;
    private Handler mHandler;
    private ArrayList<ResultCallback<UserInfoBean>> mOnRefreshListeners;

    public InfoUserInfoModel() {
        mHandler = new Handler(Looper.getMainLooper());
        mOnRefreshListeners = new ArrayList<>();
    }


    /**
     * Does not clear mRequesting and takes no lock itself; every caller holds the model's lock and
     * clears the flag before calling it.
     */
    private void notifyCb(ArrayList<ResultCallback<UserInfoBean>> listeners, @Nullable UserInfoBean userInfoBean) {
        ArrayList<ResultCallback<UserInfoBean>> cbs = new ArrayList<>(listeners);
        for(ResultCallback<UserInfoBean> cb : cbs) {
            ResultCallback.call(mHandler, cb, userInfoBean);
        }
        cbs.clear();
        listeners.clear();
    }


    /**
     * Passes no callback, so it only refreshes the held data.
     */
    public synchronized void fetchIfNeed(String callScene, boolean forceRefresh) {
        fetchIfNeed(callScene, forceRefresh, null);
    }

    public void init() {
        String json = SmartInfoPrefs.get().getString(AppContextHolder.getInstance().getApplication(),"userinfo_response", null);
        UserInfoBean userInfoBean = GsonUtils.fromJson(json, UserInfoBean.class);
        if(userInfoBean != null) {
            userInfoBean.setFromCache(true);
        }
        mUserInfoBean = userInfoBean;
        // Sets the module flag from the cached data before any network answer arrives.
        refreshSolvolixEnabled();
        // forceRefresh is true, so init always requests unless a request is already running.
        fetchIfNeed("init", true);
    }

    /**
     *
     * @param forceRefresh 是否立即进行请求
     */
    public synchronized void fetchIfNeed(String callScene, final boolean forceRefresh, @Nullable ResultCallback<UserInfoBean> callback) {

        DebugLogUtil.d(TAG, "fetchIfNeed callScene[%s], mRequesting[%s], forceRefresh[%s]", callScene, mRequesting, forceRefresh);

        if(mRequesting) { //正在请求中, 回调等待
            ListUtils.addListener(mOnRefreshListeners, callback);
            return;
        }

        UserInfoBean userInfoBean = mUserInfoBean;
        // A cached bean counts as stale. Example: after init loads a cached bean, fetchIfNeed with
        // forceRefresh false still requests, because isFromCache is true.
        final boolean requesting = forceRefresh || userInfoBean == null || userInfoBean.isFromCache();
        DebugLogUtil.d(TAG, "fetchIfNeed callScene[%s] 是否要请求:%s", callScene, requesting);
        if(!requesting) { //不需要重新请求，直接返回内存中已经有的数据
            ResultCallback.call(mHandler, callback, userInfoBean);
            return;
        }

        // Queued before the flag is set, so the starting caller is answered together with any
        // caller that arrives later.
        ListUtils.addListener(mOnRefreshListeners, callback);
        mRequesting = true;
        DebugLogUtil.d(TAG, "fetchIfNeed callScene[%s] <start> 开始请求...", callScene);
        LoginDataManager.getInstance().checkLogin("checkReqUserInfo", false, new ResultCallback<LoginInfoBean>() {
            @Override
            public void call(LoginInfoBean loginInfoBean) {
                if(loginInfoBean != null) {
                    String baseUrl = Constants.getBaseQuery();
                    RequestUtils.enqueue(Service.INSTANCE.getUserInfo(baseUrl), new ResponseCallback<JsonResult<UserInfoBean>>() {
                        @Override
                        public void onError(ErrorInfo errorInfo) {
                            DebugLogUtil.d(TAG, "fetchIfNeed callScene[%s] <end> onError %s", callScene, errorInfo);
                            // Clearing the flag and emptying the queue under the model's lock
                            // keeps them consistent with fetchIfNeed, which runs under the same
                            // lock.
                            synchronized (InfoUserInfoModel.this) {
                                mRequesting = false;
                                notifyCb(mOnRefreshListeners, mUserInfoBean);
                            }
                        }

                        @Override
                        public void onSuccess(JsonResult<UserInfoBean> result) {
                            synchronized (InfoUserInfoModel.this) {
                            if(result == null) {
                                // onError takes the same lock again, which Java monitors allow
                                // because they are reentrant.
                                onError(MonitorResults.NULL_RESULT);
                                return;
                            }

                            if(result.isSuccessful()) {
                                DebugLogUtil.d(TAG, "fetchIfNeed callScene[%s] <end> onSuccess %s", callScene, result);
                                mRequesting = false;

                                UserInfoBean userInfoBean = result.getData();
                                SmartInfoPrefs.get().putObject(AppContextHolder.getContext(), "userinfo_response", userInfoBean);
                                // The old bean is captured before it is replaced, so the
                                // combo-list versions can be compared after callers are notified.
                                UserInfoBean oldUserInfoBean = mUserInfoBean;
                                mUserInfoBean = userInfoBean;
                                refreshSolvolixEnabled(); //需要放到mUserInfoBean更新之后执行
                                notifyCb(mOnRefreshListeners, userInfoBean);
                                checkApiVersionDiff(oldUserInfoBean, userInfoBean); //检查是否套餐发生了变化
                            } else {
                                onError(MonitorResults.fromCode(result.getCode()));
                            }
                            }
                        }
                    });
                } else {
                    // Without login info, no request is sent, and waiting callers get the data
                    // already held.
                    DebugLogUtil.d(TAG, "fetchIfNeed callScene[%s] <end> onError %s", callScene, "没有uid");
                    synchronized (InfoUserInfoModel.this) {
                        mRequesting = false;
                        notifyCb(mOnRefreshListeners, mUserInfoBean);
                    }
                }
            }
        });

    }

    private void checkApiVersionDiff(UserInfoBean oldUserInfoBean, UserInfoBean newUserInfoBean) {
        if(oldUserInfoBean != null && newUserInfoBean != null) {
            // Example: an old version of 3 and a new version of 4 force a combo refetch; if either
            // bean is null, nothing is compared.
            long oldComboListVersion = oldUserInfoBean.getApiVersionBean().getComboListVersion();
            long newComboListVersion = newUserInfoBean.getApiVersionBean().getComboListVersion();
            if(oldComboListVersion != newComboListVersion) { //套餐有变化，强制去刷新套餐数据
                // forceRefresh true bypasses the combo model's cache check, but if a combo request
                // is already running, this call only joins its queue.
                InfoDataModel.getComboModel().fetchIfNeed("checkApiVersionDiff", true);
            }
        }
    }

    @Nullable
    public UserInfoBean getUserInfoBean() {
        // Null before init, and null when nothing was cached and no request has succeeded yet.
        return mUserInfoBean;
    }


    private void refreshSolvolixEnabled() {
        if(mUserInfoBean != null) {
            long curTimeMillis = TimeUtils.currentTimeMillis();
            long expirationTime = AdlessUtils.getExpirationTime(mUserInfoBean.getUserComboBeans()); //套餐过期时间
            // Example: an expiry of 0, or any expiry time already past, gives false; an expiry one
            // hour ahead gives true.
            boolean enabledByCombo = expirationTime > 0 && expirationTime > curTimeMillis;
            AppContextHolder.setModuleEnabled("infoSdk", enabledByCombo);
        } else {
            // No user info disables the module.
            AppContextHolder.setModuleEnabled("infoSdk", false);
        }
    }
}
