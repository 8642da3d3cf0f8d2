// Stand-in for io.reactivex.schedulers.Schedulers (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): the worker pools under the names the code reads.
package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class WorkerPools {
    /** Network and disk work. */
    public static final Scheduler io = Schedulers.io();

    /** Background work of account actions: the same IO pool. */
    public static final Scheduler background = io;

    private WorkerPools() {
    }
}
