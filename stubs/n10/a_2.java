// Stand-in for io.reactivex.schedulers.Schedulers (io.reactivex.rxjava2:rxjava 2.2.21): its scheduler fields under the shrunk names (declaration order).
package n10;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a_2 {
    /** Schedulers.single() */
    public static final Scheduler a = Schedulers.single();
    /** Schedulers.computation() */
    public static final Scheduler b = Schedulers.computation();
    /** Schedulers.io() */
    public static final Scheduler c = Schedulers.io();
    /** Schedulers.trampoline() */
    public static final Scheduler d = Schedulers.trampoline();
    /** Schedulers.newThread() */
    public static final Scheduler e = Schedulers.newThread();

    private a_2() {
    }
}
