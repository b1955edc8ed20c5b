/*
 * Keeps the current user info in memory and lets many callers share one network fetch.
 * initUserInfo() restores the cached response from InfoPreferences, then forces a fetch.
 * fetchUserInfoIfNeed() answers at once from a fresh copy; otherwise it queues the callback and
 * starts a request unless one is already running. A request first asks AdDataManager for login
 * info, then calls the user info API. Every outcome clears mRequesting and hands the queued
 * callbacks the new bean or the current one, under this object's monitor.
 */
package app.userinfo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.JsonUtils;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.data.AdDataManager;
import com.smart.system.commonlib.network.JsonResult;

import model.LoginInfoBean;

import net.taltatia.CallExecutor;
import net.taltatia.ResultCallback;

import app.log.Logger;

import app.infostream.request.InfoStreamApi;
import app.infostream.request.InfoStreamParams;

import report.ErrorInfo;
import report.ReportResultCode;

import java.util.ArrayList;

import user.UserInfoBean;

import solvolix.SolvolixDateUtils;

public class UserInfoModel {

    /**
     * While true, new callers only queue their callback; each result path below sets it back to
     * false.
     */
    private boolean mRequesting = false;
    private UserInfoBean userInfo;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Callbacks waiting for the request in flight; notifyCallbacks() empties it.
     */
    private ArrayList<Callback<UserInfoBean>> mPendingCallbacks = new ArrayList<>();

    /**
     * Sets the checkApiVersionDiff flag only when both beans exist and their API versions differ,
     * so the first load after an empty cache sets nothing; getApiInfo() must be non-null on both.
     */
    private void reportApiVersionDiff(UserInfoBean user, UserInfoBean fromNew) {
        do {
            if (user == null) {
                break;
            }

            if (fromNew == null) {
                break;
            }

            if (user.getApiInfo().getVersion() != fromNew.getApiInfo().getVersion()) {
                ModelManager.getComboModel().setFlag("checkApiVersionDiff", true);
            }
        } while (false);
    }

    /**
     * Loops over a copy so that changes to the list cannot disturb the loop, then empties the real
     * list. The bean may be null, and every queued callback receives that same value.
     */
    private void notifyCallbacks(ArrayList<Callback<UserInfoBean>> pendingCallbacks, @Nullable UserInfoBean userInfoBean) {
        ArrayList<Callback<UserInfoBean>> snapshot = new ArrayList<>(pendingCallbacks);
        for (Callback<UserInfoBean> callback : snapshot) {
            Callback.call(mMainHandler, callback, userInfoBean);
        }
        snapshot.clear();
        pendingCallbacks.clear();
    }

    /**
     * Stores true only for a positive latest expiry later than now; e.g. expiry 2000 with now 1000
     * gives true, expiry 500 gives false, and a null userInfo gives false.
     */
    private void updateInfoSdkFlag() {
        do {
            if (userInfo == null) {
                AppContext.putBoolean("infoSdk", false);
                break;
            }

            long now = TimeUtils.currentTimeMillis();
            long vipEndTime = SolvolixDateUtils.findLatestExpiryTime(userInfo.getVipList());
            AppContext.putBoolean("infoSdk", (vipEndTime > 0) && (vipEndTime > now));
        } while (false);
    }

    public synchronized void fetchUserInfo(String callScene, boolean force) {
        fetchUserInfoIfNeed(callScene, force, null);
    }

    public synchronized void fetchUserInfoIfNeed(String callScene, boolean forceRequest, @Nullable Callback<UserInfoBean> callback) {
        Logger.debugFormat("InfoUserInfoModel", "fetchIfNeed callScene[%s], mRequesting[%s], forceRefresh[%s]", callScene, mRequesting, forceRequest);

        do {
            // Even a forced call only queues here, so it receives the running request's result.
            if (mRequesting) {
                CollectionUtils.addCallback(mPendingCallbacks, callback);
                break;
            }

            boolean needRequest = true;
            if (!forceRequest) {
                // Without force, a non-null userInfo that has not expired answers the callback
                // directly, and no request starts.
                if ((userInfo != null) && !userInfo.isExpired()) {
                    needRequest = false;
                }
            }

            Logger.debugFormat("InfoUserInfoModel", "fetchIfNeed callScene[%s] 是否要请求:%s", callScene, needRequest);
            if (!needRequest) {
                Callback.call(mMainHandler, callback, userInfo);
                break;
            }

            // Queued before mRequesting is set, both under the lock, so every caller that arrives
            // later joins this request.
            CollectionUtils.addCallback(mPendingCallbacks, callback);
            mRequesting = true;

            Logger.debugFormat("InfoUserInfoModel", "fetchIfNeed callScene[%s] <start> 开始请求...", callScene);
            // Null login info ends the request without an API call, and the queued callbacks get
            // the current userInfo.
            AdDataManager.getInstance().checkUserInfo("checkReqUserInfo", false, new Callback<LoginInfoBean>() {
                @Override
                public void call(LoginInfoBean info) {
                    if (info != null) {
                        CallExecutor.execute(InfoStreamApi.api.getUserInfo(InfoStreamParams.defaultCommonParams()), new ResultCallback<JsonResult<UserInfoBean>>() {
                            @Override
                            public void onError(ErrorInfo error) {
                                Logger.debugFormat("InfoUserInfoModel", "fetchIfNeed callScene[%s] <end> onError %s", callScene, error);
                                // These callbacks run outside fetchUserInfoIfNeed()'s lock, so
                                // they take the same monitor before touching shared state.
                                synchronized (UserInfoModel.this) {
                                    mRequesting = false;
                                    notifyCallbacks(mPendingCallbacks, userInfo);
                                }
                            }

                            @Override
                            public void onSuccess(JsonResult<UserInfoBean> result) {
                                synchronized (UserInfoModel.this) {
                                do {
                                    if (result == null) {
                                        // A null result goes through onError(), which re-enters
                                        // the monitor already held, as Java's intrinsic locks
                                        // allow.
                                        onError(ReportResultCode.EMPTY_RESULT);
                                        break;
                                    }

                                    if (result.isSuccessful()) {
                                        Logger.debugFormat("InfoUserInfoModel", "fetchIfNeed callScene[%s] <end> onSuccess %s", callScene, result);
                                        mRequesting = false;
                                        UserInfoBean userInfoBean = result.getData();

                                        /*
                                         * 缓存UserInfo
                                         */
                                        InfoPreferences.getPreferences().put(AppContext.getContext(), "userinfo_response", userInfoBean);

                                        // The response was just persisted under userinfo_response
                                        // for a later initUserInfo(); the previous bean is kept
                                        // only for the version comparison made after dispatch.
                                        UserInfoBean old = userInfo;
                                        userInfo = userInfoBean;
                                        updateInfoSdkFlag();

                                        notifyCallbacks(mPendingCallbacks, userInfoBean);

                                        reportApiVersionDiff(old, userInfoBean);
                                        break;
                                    }

                                    // A non-success code is mapped and sent through onError(), so
                                    // callbacks get the previous userInfo, not this result's data.
                                    onError(ReportResultCode.fromCode(result.getCode()));
                                } while (false);
                                }
                            }
                        });
                    } else {
                        Logger.debugFormat("InfoUserInfoModel", "fetchIfNeed callScene[%s] <end> onError %s", callScene, "没有uid");
                        synchronized (UserInfoModel.this) {
                            mRequesting = false;
                            notifyCallbacks(mPendingCallbacks, userInfo);
                        }
                    }
                }
            });
        } while (false);
    }

    /**
     * Not synchronized itself: it replaces userInfo with the cached bean marked as from cache,
     * updates the flag, then always forces a fetch. If fromJson returns null, userInfo stays null
     * and the flag false until a fetch succeeds.
     */
    public void initUserInfo() {
        do {
            Application application = AppContext.getInstance().getApplication();
            String json = InfoPreferences.getPreferences().get(application, "userinfo_response", null, true);

            UserInfoBean bean;
            bean = JsonUtils.fromJson(json, UserInfoBean.class);
            if (bean != null) {
                bean.markFromCache(true);
            }
            userInfo = bean;
            updateInfoSdkFlag();

            fetchUserInfo("init", true);
        } while (false);
    }

    @Nullable
    public UserInfoBean getUserInfo() {
        return userInfo;
    }
}
