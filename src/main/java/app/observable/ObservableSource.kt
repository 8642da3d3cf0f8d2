package app.observable

import io.reactivex.Observable
import io.reactivex.Observer

/**
 * An observable that hands every subscriber on to the given source, hiding its own type.
 */
class ObservableSource<T>(private val source: io.reactivex.ObservableSource<T>) : Observable<T>() {
    override fun subscribeActual(observer: Observer<in T>) {
        source.subscribe(observer)
    }
}
