/*
 * Holds the app's server configuration in one eagerly created instance built on BaseDataCache,
 * which gets its response type, default JSON, remote fetch and cached-copy storage from the
 * overrides here. A remote fetch waits for AdDataManager's "fetchAppConfig" callback and only then
 * calls NavApi.fetchNavConfig, handing the base class's callback straight to CallExecutor. The
 * cached JSON is read and written under the "ser_cfg" preference key. The static helpers read the
 * Cfg from this single instance's current data.
 */
package com.smart.app.jijia.xin.todayBigLook;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.smart.app.jijia.xin.todayBigLook.network.resp.CfgGetResponse;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CommonUtils2;
import com.smart.system.commonlib.data.AdDataManager;
import com.smart.system.commonlib.data.BaseDataCache;
import com.smart.system.commonlib.network.JsonResult;

import model.LoginInfoBean;

import net.taltatia.CallExecutor;
import net.taltatia.CommonParams;
import net.taltatia.NavApi;
import net.taltatia.ResultCallback;

import app.startup.PrefsHelper;

import java.lang.reflect.Type;

public class AppConfigCache extends BaseDataCache<CfgGetResponse> {
    public static class ConfigCallback extends BaseDataCache.DataCallback<CfgGetResponse> {}

    public interface ConfigListener extends BaseDataCache.DataListener<CfgGetResponse> {}

    /**
     * The constructor is private, so this eagerly built object is the only instance and every
     * static helper reads from it.
     */
    private static AppConfigCache instance = new AppConfigCache();


    @Override
    protected Type getResponseType() {
        // The anonymous TypeToken subclass keeps the generic type, so the base class can parse
        // JSON into CfgGetResponse.
        return new TypeToken<CfgGetResponse>() {
        }.getType();
    }

    private AppConfigCache() {
        super();
    }

    public static AppConfigCache getInstance() {
        return instance;
    }

    /**
     * Passes inspectServer through unchanged to the current Cfg.
     */
    public static boolean isAuditMode(boolean inspectServer) {
        return getCurrentCfg().isAppMarketAuditMode(inspectServer);
    }

    public static CfgGetResponse.Cfg getCurrentCfg() {
        return getInstance().getResponse().getCfg();
    }

    public CfgGetResponse.Cfg getCfg() {
        return this.getResponse().getCfg();
    }

    @NonNull
    public CfgGetResponse getResponse() {
        return super.getData();
    }

    @Override
    protected String getRequestUrl() {
        return null;
    }

    @Override
    protected boolean isCacheEnabled() {
        return false;
    }

    @Override
    protected void fetchRemote(Context context, ResultCallback<JsonResult<JsonObject>> callback) {
        // The config request is issued once the shared data manager has delivered its result
        AdDataManager.getInstance().fetch("fetchAppConfig", false, new Callback<LoginInfoBean>() {
            @Override
            public void call(LoginInfoBean params) {
                // The LoginInfoBean argument is not read; only the arrival of the callback
                // triggers the config request.
                CallExecutor.execute(NavApi.api.fetchNavConfig(CommonUtils2.getClientInfo(context),
                        CommonParams.defaultParams()), callback);
            }
        });
    }

    @Override
    protected String getDefaultJson() {
        // An empty JSON object, so the default response parses to a CfgGetResponse with no fields
        // set.
        return "{}";
    }

    @Override
    protected String loadCachedJson(Context context) {
        String json = null;
        // Yields null when "ser_cfg" has never been saved.
        json = PrefsHelper.getString("ser_cfg", null);
        return json;
    }

    @Override
    protected void saveCachedJson(Context context, String json) {
        PrefsHelper.putString("ser_cfg", json);
    }
}
