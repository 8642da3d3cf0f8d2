package schedulers;

import io.reactivex.Scheduler;

/**
 * The schedulers background work is put on: io for requests and storage, computation for
 * parsing and mapping; background is the io pool.
 */
public final class SchedulerPool {
    public static final Scheduler io = BackgroundSchedulers.io;
    public static final Scheduler background = BackgroundSchedulers.io;
    public static final Scheduler computation = Schedulers.COMPUTATION;

    private SchedulerPool() {
    }
}
