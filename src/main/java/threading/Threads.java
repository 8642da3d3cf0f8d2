package threading;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** The schedulers background work runs on. */
public final class Threads {
    /** For blocking work: network, disk. */
    public static final Scheduler BACKGROUND = Schedulers.io();

    private Threads() {
    }
}
