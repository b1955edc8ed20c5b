/*
 * Per-request options carried on an OkHttp request as a typed tag and read by the interceptors.
 * HttpHeaderInterceptor reads the https flag, and HttpRetryInterceptor reads the signature retry
 * count and the malformed-JSON report flag. Setters return the same instance for chaining,
 * starting from create() because the no-argument constructor is private.
 */
package net.taltatia;

import androidx.annotation.VisibleForTesting;

public class RequestTag {
    //未知主机重试次数
    private int unknownHostRetryCount = 0;
    //签名校验重试次数
    private int signatureRetryCount = 0;
    //重试原因
    private String retryReason = null;
    //是否强制使用https
    private boolean https = false;
    //json数据解析异常进行信息上报
    private boolean shouldAnalysisMalformedJsonException = false;
    private String tagExtra = null;

    @VisibleForTesting
    private String testOnlyTag = null;

    public static RequestTag create() {
        return new RequestTag();
    }

    /**
     * Copies the retry counts, retry reason, https flag and JSON flag; a null source leaves every
     * field at its default.
     */
    public RequestTag(RequestTag requestTag) {
        if (requestTag != null) {
            this.unknownHostRetryCount = requestTag.unknownHostRetryCount;
            this.signatureRetryCount = requestTag.signatureRetryCount;
            this.retryReason = requestTag.retryReason;
            this.https = requestTag.https;
            this.shouldAnalysisMalformedJsonException = requestTag.shouldAnalysisMalformedJsonException;
        }
    }

    private RequestTag() {
    }

    public int getSignatureRetryCount() {
        return signatureRetryCount;
    }

    public boolean isHttps() {
        return https;
    }

    public RequestTag setShouldAnalysisMalformedJsonException(boolean shouldAnalysisMalformedJsonException) {
        this.shouldAnalysisMalformedJsonException = shouldAnalysisMalformedJsonException;
        return this;
    }

    /**
     * A value of zero or below disables the retry in HttpRetryInterceptor, which checks for a
     * count above zero.
     */
    public RequestTag setSignatureRetryCount(int signatureRetryCount) {
        this.signatureRetryCount = signatureRetryCount;
        return this;
    }

    /** The retry settings of a news request (NewsRequestConfig): how often a refused signature is signed again. */
    public RequestTag setConfig(int signatureRetryCount) {
        return setSignatureRetryCount(signatureRetryCount);
    }

    public RequestTag setHttps(boolean https) {
        this.https = https;
        return this;
    }

    public boolean shouldAnalysisMalformedJsonException() {
        return shouldAnalysisMalformedJsonException;
    }

    @Override
    public String toString() {
        return "RequestTag{" +
                "unknownHostExceptionRetryCount=" + unknownHostRetryCount +
                ", retryReason='" + retryReason + '\'' +
                ", signatureAuthFailedRetryCount='" + signatureRetryCount + '\'' +
                ", shouldAnalysisMalformedJsonException='" + shouldAnalysisMalformedJsonException + '\'' +
                ", https='" + https + '\'' +
                '}';
    }
}
