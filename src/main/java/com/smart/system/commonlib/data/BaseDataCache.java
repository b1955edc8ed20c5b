package com.smart.system.commonlib.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.JsonUtils;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.network.JsonResult;

import net.taltatia.ResultCallback;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import report.ErrorInfo;

/**
 * A config fetched from a server and kept: the current value is the last fetched one, else the
 * cached JSON, else the bundled asset, else the default. Subclasses supply the request and the
 * cache; the hooks exist under two sets of names (the older ones delegate to the newer by default).
 *
 * <p>Load results carry a code: {@link #LOADED} from the server, {@link #FROM_CACHE} answered from
 * a fresh cache, {@link #FAILED} when the request failed (the current value is handed back).
 */
public abstract class BaseDataCache<T> {

    public static final int LOADED = 0;
    public static final int FROM_CACHE = 1;
    public static final int FAILED = -1;

    /** Hears one load's result. */
    public abstract static class DataCallback<T> {
        public void onLoaded(T data, int code) {
            onConfigLoaded(data, code);
        }

        public void onConfigLoaded(T data, int code) {
        }
    }

    /** Hears every change of the value. */
    public interface DataListener<T> {
        void onChanged(T data);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<DataListener<T>> listeners = new CopyOnWriteArrayList<>();
    @Nullable
    private T data;
    private long fetchedAt;

    // ---- hooks (newer names)

    protected Type getDataType() {
        return getResponseType();
    }

    @Nullable
    protected T parseData(String json) {
        return JsonUtils.fromJson(json, getDataType());
    }

    protected void requestData(Context context, ResultCallback<JsonResult<JsonObject>> callback) {
        fetchRemote(context, callback);
    }

    protected String getDefaultJson() {
        return "{}";
    }

    /** How long a fetched value is fresh, in ms. */
    protected long getExpireTime() {
        return 24 * 60 * 60 * 1000L;
    }

    /** A bundled JSON asset used before the first fetch; none by default. */
    @Nullable
    protected String getAssetName() {
        return null;
    }

    @Nullable
    protected String readCache(Context context) {
        return loadCachedJson(context);
    }

    protected void writeCache(Context context, String json) {
        saveCachedJson(context, json);
    }

    @Nullable
    protected T createDefault() {
        return parseData(getDefaultJson());
    }

    // ---- hooks (older names)

    @Nullable
    protected Type getResponseType() {
        return null;
    }

    /** The url the config comes from; subclasses that request through their own API return null. */
    @Nullable
    protected String getRequestUrl() {
        return null;
    }

    /** Whether a fresh fetched value may answer a load without a request. */
    protected boolean isCacheEnabled() {
        return true;
    }

    protected void fetchRemote(Context context, ResultCallback<JsonResult<JsonObject>> callback) {
        callback.onError(report.ReportResultCode.FAILURE);
    }

    @Nullable
    protected String loadCachedJson(Context context) {
        return null;
    }

    protected void saveCachedJson(Context context, String json) {
    }

    // ---- public

    /** The current value: never null once a default can be made. */
    public synchronized T getData() {
        if (data == null) {
            data = initialValue(AppContext.getContext());
        }
        return data;
    }

    @Nullable
    private T initialValue(@Nullable Context context) {
        T value = null;
        if (context != null) {
            String cached = readCache(context);
            if (cached != null) {
                value = parseData(cached);
            }
            if (value == null && getAssetName() != null) {
                try (InputStream in = context.getAssets().open(getAssetName())) {
                    byte[] bytes = new byte[in.available()];
                    int n = in.read(bytes);
                    value = parseData(new String(bytes, 0, Math.max(n, 0), StandardCharsets.UTF_8));
                } catch (Exception ignored) {
                }
            }
        }
        return value != null ? value : createDefault();
    }

    public void load(Context context) {
        load(context, false, null);
    }

    /**
     * Loads the value: with {@code useCache}, a fresh fetched value answers at once; otherwise the
     * server is asked. The callback runs on the main thread.
     */
    public void load(final Context context, boolean useCache, @Nullable final DataCallback<T> callback) {
        getData();
        if (useCache && isCacheEnabled() && fetchedAt > 0 && TimeUtils.currentTimeMillis() - fetchedAt < getExpireTime()) {
            deliver(callback, getData(), FROM_CACHE);
            return;
        }
        requestData(context, new ResultCallback<JsonResult<JsonObject>>() {
            @Override
            public void onError(ErrorInfo error) {
                deliver(callback, getData(), FAILED);
            }

            @Override
            public void onSuccess(JsonResult<JsonObject> result) {
                T parsed = null;
                String json = null;
                if (result != null && result.isSuccessful() && result.getData() != null) {
                    json = result.getData().toString();
                    parsed = parseData(json);
                }
                if (parsed == null) {
                    deliver(callback, getData(), FAILED);
                    return;
                }
                synchronized (BaseDataCache.this) {
                    data = parsed;
                    fetchedAt = TimeUtils.currentTimeMillis();
                }
                writeCache(context, json);
                for (DataListener<T> listener : listeners) {
                    notifyOnMain(listener, parsed);
                }
                deliver(callback, parsed, LOADED);
            }
        });
    }

    public void loadConfig(Context context, boolean useCache, @Nullable DataCallback<T> callback) {
        load(context, useCache, callback);
    }

    /** Adds a listener; with {@code notifyNow} it hears the current value at once. */
    public void addListener(boolean notifyNow, DataListener<T> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (notifyNow) {
            listener.onChanged(getData());
        }
    }

    public void removeListener(DataListener<T> listener) {
        listeners.remove(listener);
    }

    private void deliver(@Nullable DataCallback<T> callback, T value, int code) {
        if (callback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onLoaded(value, code);
        } else {
            mainHandler.post(() -> callback.onLoaded(value, code));
        }
    }

    private void notifyOnMain(DataListener<T> listener, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onChanged(value);
        } else {
            mainHandler.post(() -> listener.onChanged(value));
        }
    }
}
