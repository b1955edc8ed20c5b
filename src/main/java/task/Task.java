package task;

/** Work submitted to a {@link TaskExecutor}. */
public abstract class Task implements Runnable {

    protected abstract void execute();

    @Override
    public final void run() {
        execute();
    }
}
