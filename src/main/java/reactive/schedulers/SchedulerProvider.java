package reactive.schedulers;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** The schedulers background work runs on. */
public final class SchedulerProvider {
    /** For blocking work: disk and database writes, network calls. */
    public static final Scheduler io = Schedulers.io();

    private SchedulerProvider() {
    }
}
