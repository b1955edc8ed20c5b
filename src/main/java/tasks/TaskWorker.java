package tasks;

/**
 * A named piece of background work; a TaskExecutor runs one of a name at a time.
 */
public abstract class TaskWorker implements Runnable {
    private final String name;
    TaskExecutor owner;

    protected TaskWorker(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    protected abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } finally {
            if (owner != null) {
                owner.remove(this);
            }
        }
    }
}
