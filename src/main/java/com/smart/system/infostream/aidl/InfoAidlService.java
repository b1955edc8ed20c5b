/*
 * Serves a binder to other processes through one string-in, string-out call: "what" names an
 * operation and "params" carries JSON, and processCall dispatches on that name. The operations
 * load a batch of news for a home-screen widget, report the user-confirmation and search-enabled
 * flags, or fetch hot infos for a widget. Results come back as JSON text or "true"/"false", and as
 * null for unknown operations, missing parameters or any exception, which is logged and swallowed.
 * The service keeps no state of its own, and every bind returns the same stub.
 */
package com.smart.system.infostream.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.JsonUtils;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.search.data.SearchSettings;
import com.smart.system.infostream.ui.launchWidget.AbstractNewsWidgetService;

import app.log.Logger;

import util.AppLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoAidlService extends Service {
    private final String tag = "InfoAidlService";

    /**
     * Calls from other processes arrive on the binder thread pool rather than the main thread, so
     * processCall and the singletons it reaches can run concurrently for several clients.
     */
    private final InfoAIDLInterface.Stub binder = new InfoAIDLInterface.Stub() {
        @Override
        public String call(String what, String params) throws RemoteException {
            return processCall(what, params);
        }
    };

    public InfoAidlService() {
    }

    private String processCall(String what, String params) {
        Logger.debugFormat(tag, "processCall<start> what=%s, params=%s", what, params);

        String result = null;

        switch (what) {
            case "NewsWidgetManager_getData": {
                // 获取桌面组件新闻数据
                try {
                    JSONObject jsonParams = new JSONObject(params);
                    // The defaults -1 and 0 mark missing values, and the guard below then skips
                    // loading so the result stays null; for example {"appWidgetId":5,"size":3}
                    // loads three items, while {"appWidgetId":5} leaves size at 0 and returns
                    // null.
                    int appWidgetId = jsonParams.optInt("appWidgetId", -1);
                    int size = jsonParams.optInt("size", 0);
                    JSONArray newsIdsJsonArray = jsonParams.optJSONArray("exclusionNewsIds");
                    List<String> exclusionNewsIds = null;
                    // The exclusion list stays null when the array is absent or empty, so
                    // loadNewsBatch receives null rather than an empty list.
                    if (newsIdsJsonArray != null && newsIdsJsonArray.length() > 0) {
                        exclusionNewsIds = new ArrayList<>();
                        for (int i = 0; i < newsIdsJsonArray.length(); i++) {
                            String newsId = newsIdsJsonArray.optString(i);
                            exclusionNewsIds.add(newsId);
                        }
                    }
                    if (appWidgetId != -1 && size > 0) {
                        result = JsonUtils.toJson(AbstractNewsWidgetService.getInstance().loadNewsBatch(appWidgetId, size, exclusionNewsIds));
                    }
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(tag, "NewsWidgetManager_getData Exception", e);
                }
                break;
            }
            case "NewsWidgetManager_isUserAlreadyConfirm": {
                result = String.valueOf(ChannelType.getInstance().isUserAlreadyConfirm());
                break;
            }
            case "NewsWidgetManager_isSearchEnabled": {
                result = String.valueOf(SearchSettings.getInstance().isSearchEnabled());
                break;
            }
            case "NewsWidgetManager_getHotInfosAsync": {
                try {
                    JSONObject jsonParams = new JSONObject(params);
                    int appWidgetId = jsonParams.optInt("appWidgetId", -1);
                    // Unlike getData, this passes appWidgetId on even when it is the -1 default,
                    // and the first argument is always null.
                    result = JsonUtils.toJson(AbstractNewsWidgetService.getInstance().getHotInfoList(null, appWidgetId));
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(tag, "NewsWidgetManager_getHotInfosAsync Exception", e);
                }
                break;
            }
            default: {
                break;
            }
        }

        Logger.debugFormat(tag, "processCall<end> what=%s, params=%s, result:%s", what, params, result);
        return result;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(tag, "onBind: ");
        // Every client gets this same stub instance.
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(tag, "onCreate: ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debugFormat(tag, "onStartCommand: flags:%d, startId:%d", flags, startId);
        // Keeps the default restart behaviour of Service; starting the service does no work of its
        // own, since all calls arrive through the binder.
        return super.onStartCommand(intent, flags, startId);
    }
}
