/*
 * Holds the combo list, restoring a saved copy at start and fetching from the network only when
 * nothing is held or a refresh is forced. Fetches get login info first and then call the combo
 * API. Callers arriving while a request is in flight are queued in pendingCallbacks, and all of
 * them are answered on the main thread with the new list or, on failure, the previous one.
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
import com.smart.system.commonlib.data.AdDataManager;
import com.smart.system.commonlib.network.JsonResult;

import combo.ComboBean;
import combo.ComboItem;
import app.log.Logger;
import model.LoginInfoBean;
import net.taltatia.CallExecutor;
import net.taltatia.ResultCallback;
import report.ErrorInfo;
import report.ReportResultCode;
import app.infostream.request.InfoStreamApi;
import app.infostream.request.InfoStreamParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Combo 列表请求
 */
public class ComboModel {

    private static final String TAG = "InfoComboModel";

    /**
     * Null until a saved or fetched list exists; null is what makes a non-forced fetch send a
     * request.
     */
    private ComboBean comboResponse;
    private volatile boolean requesting = false;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ArrayList<Callback<ComboBean>> pendingCallbacks = new ArrayList<>();

    /**
     * Posts the result to every queued callback and empties the queue, so each caller is answered
     * once.
     */
    private synchronized void dispatchCallbacks(ArrayList<Callback<ComboBean>> callbacks, @Nullable ComboBean response) {
        List<Callback<ComboBean>> snapshot = new ArrayList<>(callbacks);
        for (Callback<ComboBean> callback : snapshot) {
            Callback.call(mainHandler, callback, response);
        }
        snapshot.clear();
        callbacks.clear();
    }

    /**
     * 发出网络请求获取Combo列表
     */
    synchronized public void fetchIfNeed(String callScene, boolean forceRefresh) {
        fetchIfNeedWithCallback(callScene, forceRefresh, null);
    }

    /**
     * 获取Combo列表，当缓存不存在或者强制刷新时，发出请求
     *
     * @param callScene          调用场景，仅调试用
     * @param forceRefresh       强制刷新
     */
    synchronized public void fetchIfNeedWithCallback(String callScene, boolean forceRefresh, @Nullable Callback<ComboBean> callback) {
        Logger.debugFormat(TAG, "fetchIfNeed callScene[%s], mRequesting[%s], forceRefresh[%s]",
                callScene, requesting, forceRefresh);
        // A request is in flight: the callback waits for its outcome.
        if (requesting) {
            CollectionUtils.addSafely(pendingCallbacks, callback);
            return;
        }

        final ComboBean cached = comboResponse;

        // There is no expiry or version check: once a list is held, only forceRefresh fetches
        // again.
        boolean requestFlag = forceRefresh || cached == null;
        Logger.debugFormat(TAG, "fetchIfNeed callScene[%s] 是否要请求:%s", callScene, requestFlag);
        if (!requestFlag) {
            Callback.call(mainHandler, callback, cached);
            return;
        }
        CollectionUtils.addSafely(pendingCallbacks, callback);

        requesting = true;

        Logger.debugFormat(TAG, "fetchIfNeed callScene[%s] <start> 开始请求...", callScene);
        AdDataManager.getInstance().requestLoginInfo("checkReqCombo", false, new Callback<LoginInfoBean>() {
            @Override
            public void call(LoginInfoBean loginInfo) {
                // Without login info no request is sent; the flag is cleared and waiting callers
                // get the current list.
                if (loginInfo != null) {
                    CallExecutor.execute(InfoStreamApi.api.getComboList(InfoStreamParams.defaultCommonParams()), new ResultCallback<JsonResult<List<ComboItem>>>() {
                        @Override
                        public void onError(ErrorInfo info) {
                            Logger.debugFormat(TAG, "fetchIfNeed callScene[%s] <end> onError %s", callScene, info);
                            requesting = false;
                            // A failure keeps the old list, which may be null.
                            dispatchCallbacks(pendingCallbacks, comboResponse);
                        }

                        @Override
                        public void onSuccess(JsonResult<List<ComboItem>> jsonResult) {
                            if (jsonResult == null) {
                                onError(ReportResultCode.NULL_RESPONSE);
                            } else if (jsonResult.isSuccessful()) {
                                Logger.debugFormat(TAG, "fetchIfNeed callScene[%s] <end> onSuccess %s", callScene, jsonResult);
                                requesting = false;
                                // The data is wrapped in a new ComboBean, saved under the key init
                                // reads, and only then installed and delivered.
                                ComboBean comboBean = new ComboBean(jsonResult.getData());
                                InfoPreferences.getPreferences().saveObject(AppContext.getContext(), "combo_response", comboBean);
                                comboResponse = comboBean;
                                dispatchCallbacks(pendingCallbacks, comboBean);
                            } else {
                                onError(ReportResultCode.fromCode(jsonResult.getCode()));
                            }
                        }
                    });

                } else {
                    requesting = false;
                    dispatchCallbacks(pendingCallbacks, comboResponse);
                }
            }
        });
    }

    public void init() {
        Application application = AppContext.getInstance().getApplication();
        String comboResponseStr = InfoPreferences.getPreferences().readString(application, "combo_response", null, true);
        // A list restored here is flagged fromCache. With nothing saved, or JSON that does not
        // parse, the field becomes null, so the following fetch requests.
        ComboBean cachedResponse = JsonUtils.fromJson(comboResponseStr, ComboBean.class);
        if (cachedResponse != null) {
            cachedResponse.setFromCache(true);
        }
        this.comboResponse = cachedResponse;
        Logger.debugFormat(TAG, "init 缓存数据:%s", cachedResponse);
        fetchIfNeed("init", false);
    }

    public boolean hasCombo() {
        // A fetched empty list gives false; while no list is held at all the answer is true.
        if (comboResponse != null) {
            return CollectionUtils.isNotEmpty(comboResponse.getComboList());
        }
        return true;
    }

    /** A changed combo list version ("checkApiVersionDiff") makes the list stale: it is fetched again. */
    public void setFlag(String callScene, boolean stale) {
        fetchIfNeed(callScene, stale);
    }

    public @Nullable
    ComboBean getComboResponse() {
        return comboResponse;
    }

}
