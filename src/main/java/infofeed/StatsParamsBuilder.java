/*
 * Collects the start report's parameters as string pairs in a HashMap, and each setter returns the
 * builder so calls can chain. build is package-private and returns that same map, not a copy.
 */
package infofeed;

import java.util.HashMap;
import java.util.Map;

/** What the basic mode's start report says about the app. */
public class StatsParamsBuilder {
    private final Map<String, String> params = new HashMap<>();

    public static StatsParamsBuilder builder() {
        return new StatsParamsBuilder();
    }

    public StatsParamsBuilder setChannel(String channel) {
        // Setting a key twice keeps the last value, and a null argument is stored as a null value.
        params.put("channel", channel);
        return this;
    }

    public StatsParamsBuilder setVersion(String version) {
        params.put("version", version);
        return this;
    }

    public StatsParamsBuilder setPackageName(String packageName) {
        params.put("packageName", packageName);
        return this;
    }

    /**
     * The live map is returned, so a setter called after build still changes what the caller
     * holds.
     */
    Map<String, String> build() {
        return params;
    }
}
