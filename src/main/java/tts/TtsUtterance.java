package tts;

/** A {@link TtsItem} under the name the feed's title reading uses. */
public class TtsUtterance extends TtsItem {
    TtsUtterance(String id, String text, String scene, String requestId, boolean stoppable) {
        super(id, text, scene, requestId, stoppable);
    }
}
