/*
 * Subclasses supply a path, a body object and a response type. execute joins the path to the nav
 * base URL and posts the body as UTF-8 JSON through the shared OkHttp client. It then maps the
 * reply with the shared Gson. The call blocks the calling thread until the answer is read.
 */
package com.smart.app.jijia.xin.todayBigLook.network;

import net.taltatia.BaseUrls;
import net.taltatia.CommonParams;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A JSON POST to the app's server (path under the nav server's base URL), answered with a T, on the
 * calling thread.
 */
public abstract class BasePostService<T> {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    protected abstract String getPath();

    protected abstract Object getBody();

    protected abstract Type getResponseType();

    public T execute() throws NetException {
        // Trailing slashes are stripped from the base and one slash is added, so a base "x/" and
        // path "api/y" give "x/api/y". getPath should therefore not start with a slash.
        Request request = new Request.Builder()
                .url(BaseUrls.of(CommonParams.navBaseUrl).replaceAll("/+$", "") + "/" + getPath())
                .post(RequestBody.create(NetworkGson.GSON.toJson(getBody()), JSON))
                .build();
        // try-with-resources closes the response and frees its connection on every path, including
        // the bad-status throw.
        try (Response response = NetworkGson.getInstance().getClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new NetException("HTTP " + response.code() + " for " + getPath());
            }
            // A JSON body of null or an empty body maps to null rather than throwing.
            return NetworkGson.GSON.fromJson(response.body().string(), getResponseType());
        } catch (IOException | RuntimeException e) {
            // The bad-status NetException passes through untouched, being neither IOException nor
            // RuntimeException. Connection failures and Gson parse errors (RuntimeExceptions) are
            // wrapped here with the path.
            throw new NetException("request failed: " + getPath(), e);
        }
    }
}
