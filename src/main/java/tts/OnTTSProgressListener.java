package tts;

import androidx.annotation.NonNull;

/** Progress of one read-aloud item, on the main thread. */
public interface OnTTSProgressListener {
    void onStart(@NonNull TtsItem item);

    /** Reading ended; {@code interrupted} when it was stopped before the end. */
    void onDone(@NonNull TtsItem item, boolean interrupted);

    void onError(@NonNull TtsItem item, int errorCode);
}
