package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The scheduler for work that touches views.
 */
public final class UiSchedulers {
    private UiSchedulers() {
    }

    /** The Android main thread. */
    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
