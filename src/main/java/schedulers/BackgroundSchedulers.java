package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Schedulers for work off the main thread: io for network and disk, worker (also BACKGROUND) for
 * bookkeeping that must not hold up the caller.
 */
public final class BackgroundSchedulers {
    public static final Scheduler io = Schedulers.io();
    public static final Scheduler worker = Schedulers.single();
    public static final Scheduler BACKGROUND = Schedulers.io();

    private BackgroundSchedulers() {
    }
}
