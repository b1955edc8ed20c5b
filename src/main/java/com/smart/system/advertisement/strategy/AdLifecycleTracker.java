/*
 * Holds one process-wide activity state in a single eagerly created instance that starts at
 * UNKNOWN; callers reach it through getInstance and overwrite the state with setState.
 */
package com.smart.system.advertisement.strategy;

public class AdLifecycleTracker {

    public enum ActivityState {
        UNKNOWN,
        RESUME,
        PAUSE,
        DESTROY
    }

    private static final AdLifecycleTracker INSTANCE = new AdLifecycleTracker();

    private ActivityState state = ActivityState.UNKNOWN;

    private AdLifecycleTracker() {}

    public static AdLifecycleTracker getInstance() {
        return INSTANCE;
    }

    public void setState(ActivityState state) {
        this.state = state;
    }
}
