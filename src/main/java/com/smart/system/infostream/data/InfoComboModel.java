/*
 * Keeps the user's combo list in memory and passes it to callers through callbacks posted with a
 * main-looper handler. The list is first read from the "combo_response" preference and then
 * refreshed from the server. fetchIfNeed either answers at once from memory, or starts one login
 * check followed by one request. While mRequesting is set, later callers are queued in
 * mOnRefreshListeners. notifyCb empties that queue when the request ends, passing the new list on
 * success or the list already held on any failure. Before init runs, mComboInfoBean is null, so
 * the first fetch always requests.
 */
package com.smart.system.infostream.data;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.AppContextHolder;
import com.smart.system.commonlib.GsonUtils;
import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.ResultCallback;
import com.smart.system.commonlib.bean.LoginInfoBean;
import com.smart.system.commonlib.data.LoginDataManager;
import com.smart.system.commonlib.network.JsonResult;
import com.smart.system.commonlib.network.RequestUtils;
import com.smart.system.commonlib.network.ResponseCallback;
import com.smart.system.infostream.adless.bean.ComboBean;
import com.smart.system.infostream.adless.bean.ComboInfoBean;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.network.Constants;
import com.smart.system.infostream.network.Service;

import java.util.ArrayList;
import java.util.List;

import report.ErrorInfo;
import monitor.MonitorResults;

public class InfoComboModel {
    private static final String TAG = "InfoComboModel";

    private ComboInfoBean mComboInfoBean;
    /**
     * Set when a login check or request starts and cleared only by notifyCb; fetchIfNeed reads it
     * under the lock to decide between queuing and starting a new request.
     */
    private volatile boolean mRequesting = false;
    /**
     * Bound to the main looper and handed to ResultCallback.call for every answer, whether
     * immediate or queued.
     */
    private Handler mHandler;
    /**
     * Callbacks waiting for the request in flight; only notifyCb empties it.
     */
    private ArrayList<ResultCallback<ComboInfoBean>> mOnRefreshListeners;

    public InfoComboModel() {
        mHandler = new Handler(Looper.getMainLooper());
        mOnRefreshListeners = new ArrayList<>();
    }


    private synchronized void notifyCb(ArrayList<ResultCallback<ComboInfoBean>> listeners, @Nullable ComboInfoBean comboInfoBean) {
        // Clears the flag and the shared list together under the model's lock, then walks the copy,
        // so each waiting callback is called once per finished request.
        mRequesting = false;
        ArrayList<ResultCallback<ComboInfoBean>> cbs = new ArrayList<>(listeners);
        listeners.clear();
        for(ResultCallback<ComboInfoBean> cb : cbs) {
            ResultCallback.call(mHandler, cb, comboInfoBean);
        }
        cbs.clear();
    }


    /**
     * Passes no callback, so it only refreshes the held list; callers read the result later
     * through getComboInfoBean.
     */
    public synchronized void fetchIfNeed(String callScene, boolean forceRefresh) {
        fetchIfNeed(callScene, forceRefresh, null);
    }

    public void init() {
        // When nothing is stored or parsing yields null, mComboInfoBean stays null and the
        // fetchIfNeed call below sends a request.
        String json = SmartInfoPrefs.get().getString(AppContextHolder.getInstance().getApplication(),"combo_response", null);
        ComboInfoBean comboInfoBean = GsonUtils.fromJson(json, ComboInfoBean.class);
        if(comboInfoBean != null) {
            // fetchIfNeed here only checks for null and ignores this flag, so after init with a
            // cached list the call below returns that list without requesting.
            comboInfoBean.setFromCache(true);
        }
        mComboInfoBean = comboInfoBean;
        DebugLogUtil.d(TAG, "init 缓存数据:%s", comboInfoBean);
        fetchIfNeed("init", false);
    }

    public boolean isEmptyCombo() {
        if(mComboInfoBean != null) {
            // A bean whose list is empty counts as empty, the same as having no bean at all.
            return ListUtils.isEmpty(mComboInfoBean.getComboList());
        }
        return true; //无数据则表示为空
    }

    /**
     *
     * @param forceRefresh 是否立即进行请求
     */
    public synchronized void fetchIfNeed(String callScene, final boolean forceRefresh, @Nullable ResultCallback<ComboInfoBean> callback) {

        DebugLogUtil.d(TAG, "fetchIfNeed callScene[%s], mRequesting[%s], forceRefresh[%s]", callScene, mRequesting, forceRefresh);

        // forceRefresh is ignored here, so a forced call made during a request gets that request's
        // outcome rather than a second request.
        if(mRequesting) { //正在请求中, 回调等待
            ListUtils.addListener(mOnRefreshListeners, callback);
            return;
        }

        ComboInfoBean comboInfoBean = mComboInfoBean;
        // Example: forceRefresh false with a cached bean gives false, so the caller is answered at
        // once; forceRefresh false with a null bean gives true, so a request is sent.
        final boolean requesting = forceRefresh || comboInfoBean == null;
        DebugLogUtil.d(TAG, "fetchIfNeed callScene[%s] 是否要请求:%s", callScene, requesting);
        if(!requesting) { //不需要重新请求，直接返回内存中已经有的数据
            ResultCallback.call(mHandler, callback, comboInfoBean);
            return;
        }

        // The starting caller is queued before the flag is set, so it is answered by notifyCb
        // together with any caller that arrives later.
        ListUtils.addListener(mOnRefreshListeners, callback);

        mRequesting = true;
        DebugLogUtil.d(TAG, "fetchIfNeed callScene[%s] <start> 开始请求...", callScene);
        // The request is sent only after the login check returns user info; without it, the
        // callers waiting are answered with the current data.
        LoginDataManager.getInstance().checkLogin("checkReqCombo", false, new ResultCallback<LoginInfoBean>() {
            @Override
            public void call(LoginInfoBean loginInfoBean) {
                if(loginInfoBean != null) {
                    String baseUrl = Constants.getBaseQuery();
                    RequestUtils.enqueue(Service.INSTANCE.getComboInfo(baseUrl), new ResponseCallback<JsonResult<List<ComboBean>>>() {
                        @Override
                        public void onError(ErrorInfo errorInfo) {
                            DebugLogUtil.d(TAG, "fetchIfNeed callScene[%s] <end> onError %s", callScene, errorInfo);
                            // Waiting callers get the previously held bean, which may be null or
                            // the cached one, rather than an error value.
                            notifyCb(mOnRefreshListeners, mComboInfoBean);
                        }

                        @Override
                        public void onSuccess(JsonResult<List<ComboBean>> result) {
                            // A null response goes through onError, so it ends in the same notify
                            // path as a network failure.
                            if(result == null) {
                                onError(MonitorResults.NULL_RESULT);
                                return;
                            }

                            if(result.isSuccessful()) {
                                DebugLogUtil.d(TAG, "fetchIfNeed callScene[%s] <end> onSuccess %s", callScene, result);
                                ComboInfoBean comboInfoBean = new ComboInfoBean(result.getData());
                                // The list is saved before it replaces the field and callers are
                                // notified, so the next init starts from this list.
                                SmartInfoPrefs.get().putObject(AppContextHolder.getContext(), "combo_response", comboInfoBean);
                                mComboInfoBean = comboInfoBean;
                                notifyCb(mOnRefreshListeners, comboInfoBean);
                            } else {
                                // A response with a failure code is mapped to an ErrorInfo and
                                // handled like a network error.
                                onError(MonitorResults.fromCode(result.getCode()));
                            }
                        }
                    });
                } else {
                    notifyCb(mOnRefreshListeners, mComboInfoBean);
                }
            }
        });
    }

    @Nullable
    public ComboInfoBean getComboInfoBean() {
        // Null before init, and null when nothing was cached and no request has succeeded yet.
        return mComboInfoBean;
    }

}
