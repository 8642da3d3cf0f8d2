package app.completable

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource

/**
 * Runs [first], then [next] once it completes; a failure of either ends the chain with that error.
 */
class ChainedSource(private val first: CompletableSource, private val next: CompletableSource) : Completable() {
    override fun subscribeActual(observer: CompletableObserver) {
        Completable.wrap(first).andThen(next).subscribe(observer)
    }
}
