package tts;

/** The read-aloud engine, under the name the article page uses; the same instance as {@link TtsManager}. */
public class TtsPlayer extends TtsManager {
    public static TtsPlayer getInstance() {
        return (TtsPlayer) TtsManager.getInstance();
    }
}
