package com.smart.system.commonlib.module.tts;

import java.util.HashMap;
import java.util.Map;

/** Analytics parameters of a read-aloud start or stop: why it stopped, whether it started by itself. */
public class StatsParams {

    private final Map<String, String> params = new HashMap<>();

    public static StatsParams create() {
        return new StatsParams();
    }

    public StatsParams setAction(String action) {
        params.put("action", action);
        return this;
    }

    public StatsParams setCancelType(String cancelType) {
        return setAction(cancelType);
    }

    public StatsParams setAutoPlay(boolean autoPlay) {
        params.put("auto", String.valueOf(autoPlay));
        return this;
    }

    public StatsParams setAuto(boolean auto) {
        return setAutoPlay(auto);
    }

    public StatsParams setInterrupted(boolean interrupted) {
        params.put("interrupted", String.valueOf(interrupted));
        return this;
    }

    /** Started by the user's tap (manual) or by itself. */
    public StatsParams setManual(boolean manual) {
        return setAutoPlay(!manual);
    }

    public Map<String, String> toMap() {
        return new HashMap<>(params);
    }
}
