/*
 * Fluent request for DeeplinkHelper: type selects the branch taken, and delayMillis, 5000 ms
 * unless changed, is the timeout for the type 3 install-referrer lookup.
 */
package app.deeplink;

public class DeeplinkRequest {
    private int type;
    private long delayMillis = 5000;

    public DeeplinkRequest setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    public Success getResult() {
        return null;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public Failure getFailure() {
        return null;
    }

    public static class Success {
    }

    public static class Failure {
    }
}
