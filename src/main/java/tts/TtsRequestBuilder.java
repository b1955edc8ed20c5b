package tts;

/** Builds a {@link TtsRequest}; the name some callers use. */
public class TtsRequestBuilder extends TtsRequest {
    public static TtsRequestBuilder newBuilder() {
        return create();
    }

    public static TtsRequestBuilder create() {
        return new TtsRequestBuilder();
    }
}
