package base

import injection.Provider
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Provides the scheduler a component's work runs on: kind 19 the background (I/O) scheduler,
 * any other kind the main thread.
 */
class SchedulerProvider(val kind: Int) : Provider<Scheduler> {
    override fun get(): Scheduler = when (kind) {
        19 -> Schedulers.io()
        else -> AndroidSchedulers.mainThread()
    }
}
