package com.smart.system.commonlib.module.tts;

import androidx.annotation.NonNull;

import tts.TtsItem;
import tts.TtsProgressListener;
import tts.TtsTask;
import tts.TtsUtterance;

/**
 * A progress listener that ignores every event; override the ones wanted. Each event is offered
 * under the item's three names in turn (TtsItem, TtsUtterance, TtsTask), so an override of any
 * of them is called.
 */
public class OnTTSProgressListenerAdapter implements TtsProgressListener {

    @Override
    public void onStart(@NonNull TtsItem item) {
        if (item instanceof TtsUtterance) {
            onStart((TtsUtterance) item);
        }
    }

    public void onStart(@NonNull TtsUtterance item) {
        if (item instanceof TtsTask) {
            onStart((TtsTask) item);
        }
    }

    public void onStart(@NonNull TtsTask item) {
    }

    @Override
    public void onDone(@NonNull TtsItem item, boolean interrupted) {
        if (item instanceof TtsUtterance) {
            onDone((TtsUtterance) item, interrupted);
        }
    }

    public void onDone(@NonNull TtsUtterance item, boolean interrupted) {
        if (item instanceof TtsTask) {
            onDone((TtsTask) item, interrupted);
        }
    }

    public void onDone(@NonNull TtsTask item, boolean interrupted) {
    }

    @Override
    public void onError(@NonNull TtsItem item, int errorCode) {
        if (item instanceof TtsUtterance) {
            onError((TtsUtterance) item, errorCode);
        }
    }

    public void onError(@NonNull TtsUtterance item, int errorCode) {
        if (item instanceof TtsTask) {
            onError((TtsTask) item, errorCode);
        }
    }

    public void onError(@NonNull TtsTask item, int errorCode) {
    }
}
