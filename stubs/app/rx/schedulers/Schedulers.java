// Stand-in for io.reactivex.schedulers.Schedulers (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): its IO and COMPUTATION schedulers as the fields the code reads.
package app.rx.schedulers;

import io.reactivex.Scheduler;

public final class Schedulers {
    /** Network and disk work. */
    public static final Scheduler IO = io.reactivex.schedulers.Schedulers.io();

    /** CPU work (parsing, mapping). */
    public static final Scheduler COMPUTATION = io.reactivex.schedulers.Schedulers.computation();

    private Schedulers() {
    }
}
