// Stand-in for the measurement SDK's worker (play-services-measurement internal, merged in the vendored app/measurement code): the one background thread the vendored tasks run on.
package app.measurement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskRunner {
    private volatile Thread worker;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Measurement Worker");
        thread.setDaemon(true);
        worker = thread;
        return thread;
    });

    /** Runs the task later, on the worker thread. */
    public void post(Runnable task) {
        executor.execute(task);
    }

    /** Work on the stored state must run on the worker thread. */
    public void checkOnWorkerThread() {
        if (Thread.currentThread() != worker) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
