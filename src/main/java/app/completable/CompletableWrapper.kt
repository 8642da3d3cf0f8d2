package app.completable

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource

/**
 * A completable that hands every subscriber on to the given source.
 */
class CompletableWrapper(private val source: CompletableSource) : Completable() {
    override fun subscribeActual(observer: CompletableObserver) {
        source.subscribe(observer)
    }
}
