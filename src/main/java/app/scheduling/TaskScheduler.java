package app.scheduling;

/**
 * Schedules its work to run after a delay (ms).
 */
public interface TaskScheduler {
    void schedule(long delayMillis);
}
