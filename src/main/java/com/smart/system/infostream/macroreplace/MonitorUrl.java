/*
 * Pairs one monitor URL with its send status and gives a readable label for a status value, which
 * toString uses for logs.
 */
package com.smart.system.infostream.macroreplace;

/** One monitor URL of an item with its send status: 0 not sent, 1 sent, 2 failed (sent again), 3 sending. */
public class MonitorUrl {
    private final String url;
    /**
     * Starts at 0, not sent, until a caller sets it.
     */
    private int status;

    public MonitorUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static String toStatusString(int status) {
        switch (status) {
            case 1:
                return "1(已成功)";
            case 2:
                return "2(失败)";
            case 3:
                return "3(回传中)";
            default:
                // Any value other than 1, 2 or 3, including 0, prints as the number with the
                // not-sent label.
                return status + "(未回传)";
        }
    }

    @Override
    public String toString() {
        return "MonitorUrl{status=" + toStatusString(status) + ", url=" + url + '}';
    }
}
