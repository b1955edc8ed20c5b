package config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's rule for ads in the full-screen video pager: the first ad after
 * {@code ruleFirstValue} videos, then one every {@code ruleSecondValue} videos.
 */
public class DrawVideoConfig {
    @Expose
    @SerializedName("ruleFirstValue")
    private int ruleFirstValue;
    @Expose
    @SerializedName("ruleSecondValue")
    private int ruleSecondValue;

    public int getRuleFirstValue() {
        return ruleFirstValue;
    }

    public int getRuleSecondValue() {
        return ruleSecondValue;
    }
}
