/*
 * Adapts Retrofit's callback into two outcomes: onSuccess with the body for a 2xx response, and
 * onError with an ErrorInfo mapped from the HTTP code or from the failure's exception. The final
 * entry points route through package-private hooks, which receive the raw Response (null on
 * network failure) before the abstract methods run.
 */
package net.taltatia;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.AppLogger;

import report.ReportResultCode;
import report.ErrorInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.SocketTimeoutException;

public abstract class ResultCallback<T> implements Callback<T> {

    @Override
    public final void onResponse(@NonNull Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            handleSuccess(response, response.body());
        } else {
            //请求网络成功, 结果异常
            handleError(response, ReportResultCode.fromHttpCode(response.code()));
        }
    }

    @Override
    public final void onFailure(@NonNull Call<T> call, Throwable t) {
        AppLogger.error("ReqResult", "onFailure", t);
        //请求网络失败
        ErrorInfo errorInfo = ReportResultCode.REQUEST_FAILED;
        // Timeouts get their own code before the general mapping; a null throwable keeps
        // REQUEST_FAILED.
        if (t instanceof SocketTimeoutException) {
            errorInfo = ReportResultCode.TIMEOUT;
        } else if (t != null) {
            errorInfo = ReportResultCode.fromThrowable(t);
        }
        handleError(null, errorInfo);
    }

    void handleError(@Nullable Response<T> response, ErrorInfo error) {
        onError(error);
    }

    /**请求失败，1. 网络请求失败，有可能是断网，超时等； 2. 网络请成功，但是http code不正确**/
    public abstract void onError(ErrorInfo error);

    void handleSuccess(Response<T> response, T body) {
        onSuccess(body);
    }

    /**请求成功**/
    public abstract void onSuccess(T data);
}
