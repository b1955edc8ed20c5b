package tts;

/** The article pages' name for {@link OnTTSProgressListener}. */
public interface TtsProgressListener extends OnTTSProgressListener {
}
