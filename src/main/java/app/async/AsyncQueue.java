package app.async;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs delayed work one task at a time, on its own thread.
 */
public final class AsyncQueue {
    /** What a delayed task is for. */
    public enum TimerId {
        GARBAGE_COLLECTION
    }

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /** Runs [task] after [delayMillis]; the handle cancels it. */
    public ScheduledFuture<?> schedule(TimerId timerId, long delayMillis, Runnable task) {
        return executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
