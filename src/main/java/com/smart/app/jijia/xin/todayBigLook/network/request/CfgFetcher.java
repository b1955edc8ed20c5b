/*
 * Calls the nav config endpoint synchronously through NavApi, passing the client info and default
 * parameters. It checks both the HTTP status and the JsonResult envelope, then converts the
 * envelope's data object to a CfgGetResponse with the shared Gson. Connection failures, a bad
 * status and a rejected envelope all surface as NetException.
 */
package com.smart.app.jijia.xin.todayBigLook.network.request;

import com.google.gson.JsonObject;
import com.smart.app.jijia.xin.todayBigLook.MyApplication;
import com.smart.app.jijia.xin.todayBigLook.network.NetException;
import com.smart.app.jijia.xin.todayBigLook.network.NetworkGson;
import com.smart.app.jijia.xin.todayBigLook.network.resp.CfgGetResponse;
import com.smart.system.commonlib.CommonUtils2;
import com.smart.system.commonlib.network.JsonResult;

import net.taltatia.CommonParams;
import net.taltatia.NavApi;

import java.io.IOException;

import retrofit2.Response;

/** Fetches the app's config from the nav server, on the calling thread. */
public class CfgFetcher {
    public CfgGetResponse fetch() throws NetException {
        try {
            Response<JsonResult<JsonObject>> response = NavApi.api.fetchNavConfig(
                    CommonUtils2.getClientInfo(MyApplication.getContext()), CommonParams.defaultParams()).execute();
            JsonResult<JsonObject> body = response.body();
            // All four must hold: a 2xx status, a parsed body, isSuccess and non-null data. The
            // message adds the server code only when a body exists.
            if (!response.isSuccessful() || body == null || !body.isSuccess() || body.getData() == null) {
                throw new NetException("config request failed: HTTP " + response.code() + (body == null ? "" : ", code " + body.getCode()));
            }
            // Only IOException is turned into NetException; a mapping error thrown by Gson
            // propagates unchecked.
            return NetworkGson.GSON.fromJson(body.getData(), CfgGetResponse.class);
        } catch (IOException e) {
            throw new NetException("config request failed", e);
        }
    }
}
