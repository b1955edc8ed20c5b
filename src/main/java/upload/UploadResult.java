/*
 * Result of one upload: a success flag and the call's error info, which UploaderImpl fills even on
 * success, where it equals ReportResultCode.OK.
 */
package upload;

import report.ErrorInfo;

public class UploadResult {
    public final boolean success;
    public final ErrorInfo error;

    public UploadResult(boolean success, ErrorInfo error) {
        this.success = success;
        this.error = error;
    }

    @Override
    public String toString() {
        return "UploadResult{" +
                "success=" + success +
                ", error=" + error +
                '}';
    }
}
