package androidx.work

import io.reactivex.Single
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * Subscribes to work whose effects are in the chain itself (its own error fallback and map steps).
 */
object SubscribeHelper {
    /** Starts the chain; an error still left after its own handling is only logged. */
    @JvmStatic
    fun subscribe(source: Single<*>): Disposable =
        source.subscribe({ }, { error -> Timber.e(error) })
}
