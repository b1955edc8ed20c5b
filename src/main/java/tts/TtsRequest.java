package tts;

import com.smart.system.commonlib.module.tts.StatsParams;

/** What to read aloud and how. */
public class TtsRequest {
    String text;
    String cityCode;
    String scene;
    String requestId;
    boolean interrupt = true;
    boolean stoppable = true;
    boolean autoPlay;
    boolean showNotification;
    float pitch = -1;
    StatsParams stats;

    public static TtsRequest create() {
        return new TtsRequest();
    }

    public TtsRequest setText(String text) {
        this.text = text;
        return this;
    }

    public TtsRequest setContent(String text) {
        return setText(text);
    }

    /** The weather card hands its broadcast text here; it is read when no other text is set. */
    public TtsRequest setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    public TtsRequest setScene(String scene) {
        this.scene = scene;
        return this;
    }

    public TtsRequest setTag(String tag) {
        return setScene(tag);
    }

    public TtsRequest setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public TtsRequest setReqId(String requestId) {
        return setRequestId(requestId);
    }

    /** Interrupt what is being read (true), or queue after it. */
    public TtsRequest setInterrupt(boolean interrupt) {
        this.interrupt = interrupt;
        return this;
    }

    public TtsRequest setInterruptible(boolean interrupt) {
        return setInterrupt(interrupt);
    }

    public TtsRequest setPlayNow(boolean playNow) {
        return setInterrupt(playNow);
    }

    public TtsRequest setForce(boolean force) {
        return setInterrupt(force);
    }

    /** Whether the control bar offers to stop this item. */
    public TtsRequest setStoppable(boolean stoppable) {
        this.stoppable = stoppable;
        return this;
    }

    /** Speech pitch; a value of 0 or less keeps the engine's default. */
    public TtsRequest setPitch(float pitch) {
        this.pitch = pitch;
        return this;
    }

    public TtsRequest setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public TtsRequest setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public TtsRequest setStatsParams(StatsParams stats) {
        this.stats = stats;
        return this;
    }

    public TtsRequest setStats(StatsParams stats) {
        return setStatsParams(stats);
    }

    String textToRead() {
        return text != null ? text : cityCode;
    }
}
