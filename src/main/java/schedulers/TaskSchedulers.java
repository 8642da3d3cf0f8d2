package schedulers;

import io.reactivex.Scheduler;

/**
 * The scheduler for background work such as loading and preparing list pages.
 */
public final class TaskSchedulers {
    public static final Scheduler background = io.reactivex.schedulers.Schedulers.io();

    private TaskSchedulers() {
    }
}
