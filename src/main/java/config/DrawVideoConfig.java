package config;

import com.google.gson.annotations.Expose;

/**
 * The full-screen vertical video (draw) rules from the feed config: two values the draw pages read
 * (ad spacing: the first ad's index and the interval between ads).
 */
public class DrawVideoConfig {
    @Expose
    private int ruleFirstValue;
    @Expose
    private int ruleSecondValue;

    public int getRuleFirstValue() {
        return ruleFirstValue;
    }

    public int getRuleSecondValue() {
        return ruleSecondValue;
    }
}
