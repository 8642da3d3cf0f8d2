// Stand-in for io.reactivex.android.schedulers.AndroidSchedulers (io.reactivex.rxjava2:rxandroid 2.1.1) under the name the code gives it.
package uithread;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class UiSchedulers {
    private UiSchedulers() {
    }

    /** The Android main thread. */
    public static Scheduler main() {
        return AndroidSchedulers.mainThread();
    }
}
