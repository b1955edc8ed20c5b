package report;

import androidx.annotation.NonNull;

/** An outcome reported to analytics: a code ("0" is success) and a message. */
public class ErrorInfo {
    public final String code;
    public final String message;
    /** The same two values under the names some reports read. */
    public final String errorCode;
    public final String errorMessage;

    public ErrorInfo(String code, String message) {
        this.code = code;
        this.message = message;
        this.errorCode = code;
        this.errorMessage = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return "0".equals(code);
    }

    @NonNull
    @Override
    public String toString() {
        return "ErrorInfo{code=" + code + ", message=" + message + '}';
    }
}
