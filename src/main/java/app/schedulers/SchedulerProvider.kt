package app.schedulers

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * The schedulers background work runs on.
 */
object SchedulerProvider {
    /** For blocking network and disk work. */
    @JvmField
    val IO: Scheduler = Schedulers.io()
}
