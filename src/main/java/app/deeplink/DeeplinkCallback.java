/*
 * Receives the outcome of DeeplinkHelper.requestDeeplink: parsed info or null on success, or a
 * result code on error.
 */
package app.deeplink;

import androidx.annotation.Nullable;

import report.ErrorInfo;

public abstract class DeeplinkCallback {
    /**
     * 请求 Deeplink成功
     */
    public abstract boolean onSuccess(@Nullable DeeplinkInfo info);

    /**
     * 请求 Deeplink失败
     */
    public abstract void onError(ErrorInfo errorMsg);
}
