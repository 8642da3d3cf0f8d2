package app.observable

import io.reactivex.Observable
import io.reactivex.Observer
import java.util.concurrent.Callable

/**
 * Emits the value the callable returns, computed anew for each subscriber, then completes.
 */
class CallableObservable<T>(private val callable: Callable<out T>) : Observable<T>() {
    override fun subscribeActual(observer: Observer<in T>) {
        Observable.fromCallable(callable).subscribe(observer)
    }
}
