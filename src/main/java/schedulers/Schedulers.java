package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The app's RxJava 2 schedulers under one name: IO for network and disk work, COMPUTATION for CPU
 * work, and the Android main thread for results.
 */
public final class Schedulers {
    public static final Scheduler IO = io.reactivex.schedulers.Schedulers.io();

    public static final Scheduler COMPUTATION = io.reactivex.schedulers.Schedulers.computation();

    /** Background work of the start-up (registrations, migrations): the IO pool. */
    public static final Scheduler background = IO;

    private Schedulers() {
    }

    /** The Android main thread. */
    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
