package com.smart.system.commonlib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the libraries of each start of the app and whether the user has agreed to the privacy policy
 * (the app's start calls {@link #notifyAppStart}).
 */
public class PrivacyManager {

    public interface PrivacyListener {
        void onAppStart(boolean privacyAgreed, boolean hotStart);
    }

    private static final PrivacyManager INSTANCE = new PrivacyManager();

    private final List<PrivacyListener> listeners = new CopyOnWriteArrayList<>();

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    public void addListener(PrivacyListener listener) {
        listeners.add(listener);
    }

    public void notifyAppStart(boolean privacyAgreed, boolean hotStart) {
        for (PrivacyListener listener : listeners) {
            listener.onAppStart(privacyAgreed, hotStart);
        }
    }
}
