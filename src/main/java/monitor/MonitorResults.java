/*
 * Extends ReportResultCode with more names, and each static method passes its work to one of the
 * parent's factories. error builds its ErrorInfo directly, merging the detail into the message.
 */
package monitor;

import androidx.annotation.Nullable;

import report.ErrorInfo;
import report.ReportResultCode;

/** The older name of {@link ReportResultCode}, with the names only its callers use. */
public class MonitorResults extends ReportResultCode {

    /**
     * The matcher is a method reference made once, when the class is first initialized.
     */
    public static final Matcher RETRYABLE = retryPolicy::shouldRetry;

    public interface Matcher {
        boolean matches(@Nullable ErrorInfo error);
    }

    public static ErrorInfo fromError(int code, @Nullable String message) {
        return fromErrorCode(code, message);
    }

    public static ErrorInfo fromException(@Nullable Throwable t) {
        return fromThrowable(t);
    }

    /**
     * This builds the same result as fromError for the same code and message.
     */
    public static ErrorInfo buildResult(int code, @Nullable String message, @Nullable Object extra) {
        return fromErrorCode(code, message);
    }

    public static ErrorInfo error(String code, @Nullable String message, @Nullable String detail) {
        // With message "m" and detail "d" the message becomes "m: d". A null detail, or one equal
        // to the message, keeps just "m", and a null message with detail "d" gives "null: d".
        return new ErrorInfo(code, detail == null || detail.equals(message) ? message : message + ": " + detail);
    }
}
