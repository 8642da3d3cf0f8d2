// Stand-in for io.reactivex.android.schedulers.AndroidSchedulers (io.reactivex.rxjava2:rxandroid 2.1.1) under the name the catalog search and filter loaders use: the main-thread scheduler.
package rx.android;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class MainScheduler {
    private MainScheduler() {
    }

    /** AndroidSchedulers.mainThread() */
    public static Scheduler get() {
        return AndroidSchedulers.mainThread();
    }
}
