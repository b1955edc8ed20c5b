package tasks;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs workers on its own threads and knows which are waiting or running (by name) until they end or
 * are removed.
 */
public class TaskExecutor {
    private final ExecutorService executor;
    private final List<TaskWorker> workers = new ArrayList<>();

    public TaskExecutor(int threads) {
        executor = Executors.newFixedThreadPool(threads);
    }

    public synchronized void submit(TaskWorker worker) {
        worker.owner = this;
        workers.add(worker);
        executor.execute(worker);
    }

    @Nullable
    public synchronized TaskWorker getWorker(String name) {
        for (TaskWorker worker : workers) {
            if (worker.getName().equals(name)) {
                return worker;
            }
        }
        return null;
    }

    public synchronized void remove(TaskWorker worker) {
        workers.remove(worker);
    }
}
