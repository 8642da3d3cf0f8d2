package mainthread;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** The scheduler of the main (UI) thread. */
public final class MainThread {
    private MainThread() {
    }

    public static Scheduler scheduler() {
        return AndroidSchedulers.mainThread();
    }
}
