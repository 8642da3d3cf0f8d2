package app.schedulers

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Where chained tasks run: background work off the main thread, results for the screens on it.
 */
object TaskSchedulers {
    @JvmField
    val background: Scheduler = Schedulers.io()

    @JvmField
    val foreground: Scheduler = AndroidSchedulers.mainThread()
}
