/*
 * Factory for OkHttp clients and Retrofit instances shared by the API interfaces, plus a lazily
 * created default client held by a singleton. Every client gets fixed 10-second timeouts, HTTP/1.1
 * only, TLS and cleartext connection specs, the caller's interceptors in list order, and a
 * body-level logging interceptor last. Retrofit instances use a Gson converter that only maps
 * fields marked @Expose.
 */
package net.taltatia;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smart.system.commonlib.CollectionUtils;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import util.AppLogger;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static final Gson GSON = new com.google.gson.GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
            .excludeFieldsWithoutExposeAnnotation()
            .create();

    private static void logMessage(String message) {
        if (AppLogger.isLoggable()) {
            String tag = "CommonLibOkHttp";
            AppLogger.debug(tag, message);
        }
    }

    /**
     * Logs full headers and bodies, but logMessage drops them unless AppLogger.isLoggable() holds.
     */
    public final static HttpLoggingInterceptor LOGGING_INTERCEPTOR
            = new HttpLoggingInterceptor(RetrofitClient::logMessage).setLevel(HttpLoggingInterceptor.Level.BODY);

    private OkHttpClient client;

    public static OkHttpClient createOkHttpClient(@Nullable List<Interceptor> interceptors) {
        ArrayList<ConnectionSpec> connectionSpecs = new ArrayList<>();
        //添加ConnectionSpec.MODERN_TLS，ConnectionSpec.COMPATIBLE_TLS，ConnectionSpec.CLEARTEXT；
        connectionSpecs.add(ConnectionSpec.MODERN_TLS);
        connectionSpecs.add(ConnectionSpec.COMPATIBLE_TLS);
        connectionSpecs.add(ConnectionSpec.CLEARTEXT);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .followRedirects(true)
                .followSslRedirects(true)
                .connectionSpecs(connectionSpecs)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1));
        if (!CollectionUtils.isEmpty(interceptors)) {
            for (int i = 0; i < interceptors.size(); i++) {
                final Interceptor interceptor = interceptors.get(i);
                builder.addInterceptor(interceptor);
            }
        }
        // It is added after the caller's interceptors, so it logs the request as they rewrote it.
        builder.addInterceptor(LOGGING_INTERCEPTOR);
        return builder.build();
    }

    public static Retrofit createRetrofit(String baseUrl, @NonNull OkHttpClient client) {
        return buildRetrofit(baseUrl, client, null);
    }

    public static Retrofit buildRetrofit(String baseUrl, @NonNull OkHttpClient client, @Nullable CallAdapter.Factory[] adapters) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create(GSON))
                .client(client);
        // With a null base URL, Retrofit.Builder.build throws IllegalStateException, so callers
        // must pass one.
        if (baseUrl != null) {
            builder.baseUrl(baseUrl);
        }
        if (adapters != null) {
            for (CallAdapter.Factory adapter : adapters) {
                builder.addCallAdapterFactory(adapter);
            }
        }

        return builder.build();
    }

    /**
     * Synchronized so that concurrent first calls create only one client, which has no extra
     * interceptors.
     */
    public synchronized OkHttpClient getClient() {
        if (client == null) {
            client = createOkHttpClient(null);
        }
        return client;
    }

    private RetrofitClient() {
    }

    public static RetrofitClient getInstance() {
        return RetrofitClient.SingletonHolder.instance;
    }

    //用于创建单例对象的私有静态内部类
    private static class SingletonHolder {
        /**
         * Created on the first getInstance call, when the holder class is loaded.
         */
        private static RetrofitClient instance = new RetrofitClient();
    }
}
