// Stand-in for io.reactivex.android.schedulers.AndroidSchedulers (io.reactivex.rxjava2:rxandroid 2.1.1): the shrunk name of mainThread().
package r00;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a_2 {
    private a_2() {
    }

    /** AndroidSchedulers.mainThread() */
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
