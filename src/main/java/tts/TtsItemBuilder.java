package tts;

import com.smart.system.commonlib.module.tts.StatsParams;

/** Builds a {@link TtsRequest}; the name the article page uses. */
public class TtsItemBuilder extends TtsRequest {
    public static TtsItemBuilder builder() {
        return new TtsItemBuilder();
    }

    public TtsRequest build(StatsParams stats) {
        return setStatsParams(stats);
    }
}
