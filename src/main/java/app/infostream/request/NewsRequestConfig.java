package app.infostream.request;

/**
 * How often a news request is sent again after the server refused its signature.
 */
public class NewsRequestConfig {
    private static final int SIGNATURE_RETRY_COUNT = 1;

    public static int get() {
        return SIGNATURE_RETRY_COUNT;
    }

    public static int defaultConfig() {
        return SIGNATURE_RETRY_COUNT;
    }

    public static int getSignatureRetryCount() {
        return SIGNATURE_RETRY_COUNT;
    }
}
