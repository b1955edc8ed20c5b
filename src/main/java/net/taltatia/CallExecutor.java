package net.taltatia;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.Callback;

import java.io.IOException;
import java.net.SocketTimeoutException;

import model.Result;
import okhttp3.Request;
import report.ReportResultCode;
import report.ErrorInfo;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Runs the app's requests: {@link #execute(Call)} on the calling (worker) thread into a {@link Result};
 * {@link #execute(Call, ResultCallback)} / {@link #enqueue} in the background, answering on the main thread.
 */
public class CallExecutor {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs the call on this thread: the body with {@link ReportResultCode#SUCCESS}, or null with the error. */
    @NonNull
    public static <T> Result<T> execute(Call<T> call) {
        try {
            Response<T> response = call.execute();
            if (response.isSuccessful()) {
                return new Result<>(response.body(), ReportResultCode.SUCCESS);
            }
            return new Result<>(null, ReportResultCode.fromHttpCode(response.code()));
        } catch (Throwable t) {
            return new Result<>(null, toError(t));
        }
    }

    public static <T> void execute(Call<T> call, ResultCallback<T> callback) {
        enqueue(call, callback);
    }

    /** The same as {@link #execute(Call, ResultCallback)}; the params give the common parameters it was built with. */
    public static <T> void executeWithParser(Call<T> call, CommonParams params, ResultCallback<T> callback) {
        enqueue(call, callback);
    }

    public static <T> void enqueue(Call<T> call, ResultCallback<T> callback) {
        call.enqueue(new retrofit2.Callback<T>() {
            @Override
            public void onResponse(@NonNull Call<T> c, @NonNull Response<T> response) {
                MAIN.post(() -> callback.onResponse(c, response));
            }

            @Override
            public void onFailure(@NonNull Call<T> c, @NonNull Throwable t) {
                MAIN.post(() -> callback.onFailure(c, t));
            }
        });
    }

    /** GETs a report url in the background; the callback gets whether it answered 2xx. */
    public static void execute(String url, Callback<Boolean> callback) {
        requestUrl(url, callback);
    }

    public static void requestUrl(String url, Callback<Boolean> callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Callback.call(callback, false);
            return;
        }
        RetrofitClient.getInstance().getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) {
                Callback.call(callback, false);
            }

            @Override
            public void onResponse(@NonNull okhttp3.Call call, @NonNull okhttp3.Response response) {
                response.close();
                Callback.call(callback, response.isSuccessful());
            }
        });
    }

    static ErrorInfo toError(Throwable t) {
        return t instanceof SocketTimeoutException ? ReportResultCode.TIMEOUT : ReportResultCode.fromThrowable(t);
    }
}
