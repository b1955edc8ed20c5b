package schedule;

/** A task that {@link TaskScheduler#schedule} runs at a wall-clock time (ms). */
public class ScheduledTask {
    private final String id;
    private final long runAt;

    public ScheduledTask(String id, long runAt) {
        this.id = id;
        this.runAt = runAt;
    }

    public String getId() {
        return id;
    }

    public long getRunAt() {
        return runAt;
    }
}
