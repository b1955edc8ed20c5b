package report;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/** The outcomes the libraries report, and conversions from server codes, HTTP codes and exceptions. */
public class ReportResultCode {

    public static final ErrorInfo SUCCESS = new ErrorInfo("0", "success");
    public static final ErrorInfo OK = SUCCESS;

    public static final ErrorInfo FAILURE = new ErrorInfo("-1", "failure");
    public static final ErrorInfo FAILED = FAILURE;
    public static final ErrorInfo LOAD_FAILED = new ErrorInfo("-2", "load failed");
    public static final ErrorInfo UNKNOWN_ERROR = new ErrorInfo("-3", "unknown error");
    public static final ErrorInfo REQUEST_FAILED = new ErrorInfo("-4", "request failed");
    public static final ErrorInfo TIMEOUT = new ErrorInfo("-5", "timeout");
    public static final ErrorInfo NETWORK_ERROR = new ErrorInfo("-6", "network error");
    public static final ErrorInfo INVALID = new ErrorInfo("-7", "invalid");
    public static final ErrorInfo INVALID_URL = new ErrorInfo("-8", "invalid url");
    public static final ErrorInfo DATA_ERROR = new ErrorInfo("-9", "data error");

    public static final ErrorInfo NO_DATA = new ErrorInfo("-10", "no data");
    public static final ErrorInfo EMPTY_DATA = NO_DATA;
    public static final ErrorInfo NO_RESULT = new ErrorInfo("-11", "no result");
    public static final ErrorInfo EMPTY_RESULT = NO_RESULT;
    public static final ErrorInfo NULL_RESULT = new ErrorInfo("-12", "null result");
    public static final ErrorInfo NULL_RESPONSE = new ErrorInfo("-13", "null response");
    public static final ErrorInfo EMPTY_RESPONSE = new ErrorInfo("-14", "empty response");
    public static final ErrorInfo EMPTY_BODY = EMPTY_RESPONSE;
    public static final ErrorInfo NO_CONTENT = new ErrorInfo("-15", "no content");

    public static final ErrorInfo DEEPLINK_ERROR = new ErrorInfo("-20", "deeplink error");
    public static final ErrorInfo SIMULATED_ERROR = new ErrorInfo("-21", "simulated error");
    public static final ErrorInfo FORCED_ERROR = SIMULATED_ERROR;

    public static final ErrorInfo SDK_NOT_STARTED = new ErrorInfo("-30", "sdk not started");
    public static final ErrorInfo SDK_STARTING = new ErrorInfo("-31", "sdk starting");
    public static final ErrorInfo SDK_START_ERROR = new ErrorInfo("-32", "sdk start error");
    public static final ErrorInfo INIT_TIMEOUT = new ErrorInfo("-33", "init timeout");

    /** Decides whether a failed request is worth another try. */
    public interface RetryPolicy {
        boolean shouldRetry(@Nullable ErrorInfo error);
    }

    /** Transport failures are retried; answers of the server are not. */
    public static final RetryPolicy retryPolicy = error -> error == TIMEOUT || error == REQUEST_FAILED || error == NETWORK_ERROR;

    /** The server's result code: 0 is success, any other keeps its code. */
    public static ErrorInfo fromCode(int code) {
        return code == 0 ? SUCCESS : new ErrorInfo(String.valueOf(code), "server code " + code);
    }

    public static ErrorInfo fromErrorCode(int code, @Nullable String message) {
        return code == 0 ? SUCCESS : new ErrorInfo(String.valueOf(code), message);
    }

    public static ErrorInfo fromHttpCode(int httpCode) {
        return new ErrorInfo("http_" + httpCode, "http " + httpCode);
    }

    public static ErrorInfo fromThrowable(@Nullable Throwable t) {
        if (t instanceof SocketTimeoutException || t instanceof InterruptedIOException) {
            return TIMEOUT;
        }
        if (t instanceof UnknownHostException || t instanceof IOException) {
            return NETWORK_ERROR;
        }
        return new ErrorInfo(UNKNOWN_ERROR.code, t == null ? null : t.getClass().getSimpleName() + ": " + t.getMessage());
    }
}
