package scheduler;

/** A task of {@link TaskScheduler}: its key (one pending task per key) and when it runs (epoch ms). */
public class ScheduledTask {

    private final String key;
    private final long time;

    public ScheduledTask(String key, long time) {
        this.key = key;
        this.time = time;
    }

    public String getKey() {
        return key;
    }

    public long getTime() {
        return time;
    }
}
