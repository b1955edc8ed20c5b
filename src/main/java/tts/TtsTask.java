package tts;

/**
 * A {@link TtsItem} under the name the article pages use. The engine creates its items as this
 * class, so a listener may take any of the three names.
 */
public class TtsTask extends TtsUtterance {
    TtsTask(String id, String text, String scene, String requestId, boolean stoppable) {
        super(id, text, scene, requestId, stoppable);
    }
}
