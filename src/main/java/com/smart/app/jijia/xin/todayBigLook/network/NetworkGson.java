package com.smart.app.jijia.xin.todayBigLook.network;

import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/** The app's own JSON mapping and a plain HTTP client for its event reports. */
public class NetworkGson {
    public static final Gson GSON = new Gson();
    private static final NetworkGson INSTANCE = new NetworkGson();
    private final OkHttpClient client = new OkHttpClient();

    public static NetworkGson getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /** GETs a tracking URL the server gave (exposure, click); the answer is ignored, callback may be null. */
    public void reportEvent(String url, Callback callback) {
        if (url == null || url.isEmpty()) {
            return;
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback != null ? callback : new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
