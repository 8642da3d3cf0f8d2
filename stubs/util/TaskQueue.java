// Stand-in for the Firestore SDK's work queue (com.google.firebase.firestore.util.AsyncQueue, not served): tasks run one after another, in order, on one background thread.
package util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class TaskQueue {

    /** Runs what it is given one task at a time, in the order given. */
    public static final class SerialExecutor implements Executor {
        private final ExecutorService thread = Executors.newSingleThreadExecutor();

        @Override
        public void execute(Runnable command) {
            thread.execute(command);
        }
    }

    public final SerialExecutor executor = new SerialExecutor();

    /** Queues the task behind those already queued. */
    public void enqueue(Runnable task) {
        executor.execute(task);
    }
}
