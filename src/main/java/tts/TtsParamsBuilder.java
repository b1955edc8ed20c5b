package tts;

/** Builds a {@link TtsRequest}; the name some callers use. */
public class TtsParamsBuilder extends TtsRequest {
    public static TtsParamsBuilder create() {
        return new TtsParamsBuilder();
    }
}
