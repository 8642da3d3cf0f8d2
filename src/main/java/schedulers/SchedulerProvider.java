package schedulers;

import io.reactivex.Scheduler;

/**
 * The scheduler for network and disk work.
 */
public final class SchedulerProvider {
    public static final Scheduler IO = io.reactivex.schedulers.Schedulers.io();

    private SchedulerProvider() {
    }

    public static Scheduler io() {
        return IO;
    }
}
