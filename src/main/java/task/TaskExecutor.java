package task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Runs {@link Task}s on its own pool of background threads. */
public class TaskExecutor {

    private final ExecutorService executor;

    public TaskExecutor(int threads) {
        executor = Executors.newFixedThreadPool(threads);
    }

    public Future<?> submit(Task task) {
        return executor.submit(task);
    }
}
