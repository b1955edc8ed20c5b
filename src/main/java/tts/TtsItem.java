/*
 * One read-aloud item as a set of final values. The fields are package-private, so TtsManager
 * reads them directly.
 */
package tts;

import androidx.annotation.NonNull;

/** One text being read aloud: its id, text, scene and request id. */
public class TtsItem {
    final String id;
    final String text;
    final String scene;
    final String requestId;
    final boolean stoppable;

    /**
     * There is no equals or hashCode override, so maps keyed by an item, such as TtsManager's
     * per-item listeners, match by identity.
     */
    TtsItem(String id, String text, String scene, String requestId, boolean stoppable) {
        this.id = id;
        this.text = text;
        this.scene = scene;
        this.requestId = requestId;
        this.stoppable = stoppable;
    }

    public String getId() {
        return id;
    }

    /**
     * The utterance id given to the engine is the item id, so engine callbacks map straight back
     * to the item.
     */
    public String getUtteranceId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getScene() {
        return scene;
    }

    public String getRequestId() {
        return requestId;
    }

    @NonNull
    @Override
    public String toString() {
        return "TtsItem{id=" + id + ", scene=" + scene + ", requestId=" + requestId + '}';
    }
}
